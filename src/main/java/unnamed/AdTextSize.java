/*
 * Three ad text sizes. fromValue indexes them by declared order, from 0 for Small to 2 for Large,
 * and any other value gives Medium, so 5 gives Medium.
 */
package unnamed;

/** Text size of a native ad slot; the NativeLayout "textSize" attribute gives its index. */
public enum AdTextSize {
    Small,
    Medium,
    Large;

    public static AdTextSize fromValue(int value) {
        AdTextSize[] sizes = values();
        return value >= 0 && value < sizes.length ? sizes[value] : Medium;
    }
}
