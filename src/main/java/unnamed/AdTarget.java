/*
 * The three placements an ad can be requested for; AdStyle defaults to Normal.
 */
package unnamed;

/** Where a native ad is placed; picks the ad id of that placement. */
public enum AdTarget {
    Normal,
    Exit,
    Message
}
