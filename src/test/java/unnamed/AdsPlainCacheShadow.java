/*
 * Under Robolectric, UrlSafeCrypto.decodeUrlSafe is replaced by an identity function, so cached
 * values stored as plain JSON reach the app's parsers unchanged.
 */
package unnamed;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only: the cross-promo caches are decoded with the hidden key, which this build does not
 * have. Tests that need a readable cache store it as plain JSON and read it through this.
 */
@Implements(UrlSafeCrypto.class)
public class AdsPlainCacheShadow {
    @Implementation
    protected static String decodeUrlSafe(String input) {
        return input;
    }
}
