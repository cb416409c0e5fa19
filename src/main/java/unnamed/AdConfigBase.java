/*
 * Empty abstract base that FbAdConfig and GgAdConfig extend, giving them a common type.
 */
package unnamed;

public abstract class AdConfigBase {
}
