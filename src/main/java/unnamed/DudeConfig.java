package unnamed;

/** The smart-ads rule (`among.smartads`); stored as the fetch delivers it, none of its fields is read. */
public class DudeConfig {
}
