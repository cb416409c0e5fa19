/*
 * Provides static crypto helpers. Two of them wrap AesCipher with a fresh instance per call and
 * map its Base64 output to and from the URL-safe alphabet. md5 returns the MD5 digest of a string
 * as 32 lowercase hex digits.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {

    public static String encryptUrlSafe(String text) throws Exception, UnsupportedEncodingException {
        AesCipher cipher = new AesCipher();
        String encryptedUrl = cipher.encrypt(text);
        // Swapping '+' for '-' and '/' for '_' gives URL-safe Base64, and decryptUrlSafe reverses
        // the swap before decoding.
        encryptedUrl = encryptedUrl.replace('+', '-').replace('/', '_');
        return encryptedUrl;
    }

    public static String decryptUrlSafe(String encryptedUrl) throws Exception {
        AesCipher cipher = new AesCipher();
        encryptedUrl = encryptedUrl.replace('-', '+').replace('_', '/');
        String decryptedText = cipher.decrypt(encryptedUrl);

        return decryptedText;
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";

        // Create MD5 Hash
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance(MD5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // getBytes() with no argument uses the platform default charset.
        messageDigest.update(s.getBytes());
        // BigInteger(1, …) treats the digest as positive, and toString(16) drops leading zeros.
        // The loop restores them, so a digest starting with byte 0x0a gives 31 digits, and one '0'
        // is prepended to reach 32.
        String hex = new BigInteger(1, messageDigest.digest()).toString(16);
        while(hex.length() < 32){
            hex = "0" + hex;
        }
        return hex;
    }
}
