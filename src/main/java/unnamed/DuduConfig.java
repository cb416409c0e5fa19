package unnamed;

/** The smart-ads interval (`duration.smartads`); stored as the fetch delivers it, none of its fields is read. */
public class DuduConfig {
}
