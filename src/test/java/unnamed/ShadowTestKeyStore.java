/*
 * Replaces XorKeyStore.decodeXorString in tests that list this shadow in their Config. While
 * testKey is set every call returns it; otherwise the bytes come back as a String in the platform
 * charset.
 */
package unnamed;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test double of the key store that hands out a made-up test key while {@link #testKey} is set,
 * so that a test can fill the encoded cross-promo caches the way the fetch would and let the app
 * read them back. It is not the app's hidden key and decodes nothing.
 */
@Implements(XorKeyStore.class)
public class ShadowTestKeyStore {

    static String testKey;

    @Implementation
    public static String decodeXorString(byte[] data) {
        return testKey != null ? testKey : new String(data);
    }
}
