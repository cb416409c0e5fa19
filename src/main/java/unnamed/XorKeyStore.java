/*
 * loadKey does nothing; decodeXorString only turns the bytes into a String with the default
 * charset, which is UTF-8 on Android.
 */
package unnamed;

import android.content.Context;

/**
 * Stand-in for the key store that hides the app's AES keys and endpoint strings. The hidden
 * values are not part of this source, so nothing is loaded and nothing is decoded: the bytes
 * come back as they went in.
 */
public class XorKeyStore {

    public static void loadKey(Context context) {
    }

    public static String decodeXorString(byte[] data) {
        return new String(data);
    }
}
