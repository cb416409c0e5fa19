/*
 * Wraps AesPayloadCipher so its text can travel in URLs. Encoding encrypts and then swaps '+' and
 * '/' for '-' and '_'; decoding undoes the swap before decrypting.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class UrlSafeCrypto {
    public static String encodeUrlSafe(String input) throws Exception, UnsupportedEncodingException {
        // Buat instance AesPayloadCipher
        AesPayloadCipher aesCipher = new AesPayloadCipher();

        return aesCipher.encrypt(input)
                .replace('+', '-')
                .replace('/', '_');
    }

    public static String decodeUrlSafe(String input) throws Exception {
        // Buat instance AesPayloadCipher
        AesPayloadCipher aesCipher = new AesPayloadCipher();

        return aesCipher.decrypt(input
                .replace('-', '+')
                .replace('_', '/'));
    }

}
