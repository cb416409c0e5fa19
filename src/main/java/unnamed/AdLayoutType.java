/*
 * The two native ad slot sizes; AdStyle starts at Medium.
 */
package unnamed;

/** Size of a native ad slot: a medium card with media, or a one-line banner. */
public enum AdLayoutType {
    Medium,
    Banner
}
