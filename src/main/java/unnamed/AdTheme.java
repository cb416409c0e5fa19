/*
 * Light and dark ad themes; fromValue gives Dark only for 1, and Light otherwise.
 */
package unnamed;

/** Colour theme of a native ad slot; the NativeLayout "theme" attribute gives its index. */
public enum AdTheme {
    Light,
    Dark;

    public static AdTheme fromValue(int value) {
        return value == 1 ? Dark : Light;
    }
}
