/*
 * Decrypts URL-safe Base64 text with a fresh AesCipher after mapping '-' and '_' back to '+' and
 * '/'.
 */
package unnamed;

public class UrlDecoder {
    public static String decryptUrlSafe(String encryptedUrl) throws Exception {
        AesCipher cipher = new AesCipher();
        encryptedUrl = encryptedUrl.replace('-', '+').replace('_', '/');
        String decryptedText = cipher.decrypt(encryptedUrl);

        return decryptedText;
    }
}
