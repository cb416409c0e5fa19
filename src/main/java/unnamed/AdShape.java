/*
 * Two corner shapes for an ad slot; fromValue turns 1 into Rounded and any other value into
 * Normal.
 */
package unnamed;

/** Corner shape of a native ad slot; the NativeLayout "shape" attribute gives its index. */
public enum AdShape {
    Normal,
    Rounded;

    public static AdShape fromValue(int value) {
        return value == 1 ? Rounded : Normal;
    }
}
