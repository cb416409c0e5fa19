package unnamed;

/**
 * A tab opened while the tab switcher is showing; CardPagerAdapter.addCardSlot makes room for its
 * card.
 */
public class PageEvent {
}
