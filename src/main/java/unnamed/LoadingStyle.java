/*
 * Only 1 maps to Dark; every other value gives Light.
 */
package unnamed;

/** Colours of LoadingWidget; its "loadingStyle" attribute gives the index. */
public enum LoadingStyle {
    Light,
    Dark;

    public static LoadingStyle fromValue(int value) {
        return value == 1 ? Dark : Light;
    }
}
