package unnamed;

/** The premium tab: lists the premium servers handed to it, as the free tab does. */
public class PremiumServerFragment extends FreeServerFragment {
}
