/*
 * Encrypts and decrypts strings with AES in CBC mode with no cipher padding, using a key and IV
 * that the constructor first passes through XorKeyStore.decodeXorString. encrypt pads the text
 * with spaces to whole 16-byte blocks, encrypts it and Base64-encodes the result. decrypt reverses
 * these steps and trims the padding. The cipher is re-initialised on each call, so one instance
 * can serve both directions.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Each holds encoded text until the constructor replaces it with the output of
     * XorKeyStore.decodeXorString, before the key and IV specs are built from its bytes.
     */
    private String iv = "";
    private String key = "";

    private final IvParameterSpec ivSpec;
    private final SecretKeySpec keySpec;
    private Cipher cipher;

    public AesCipher() {
        iv = XorKeyStore.decodeXorString(iv.getBytes());
        key = XorKeyStore.decodeXorString(key.getBytes());

        ivSpec = new IvParameterSpec(iv.getBytes());
        keySpec = new SecretKeySpec(key.getBytes(), "AES");

        try {
            // With NoPadding the cipher accepts only input that is a whole number of 16-byte
            // blocks, which is why encrypt pads the text first.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
        }
    }

    public String encrypt(String text) throws Exception {

        if (text == null || text.length() == 0)
            throw new Exception("Empty string");

        byte[] encrypted = null;

        try {
            // Re-initialising with the same key and IV on every call lets encrypt and decrypt
            // alternate on the same instance.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            encrypted = cipher
                    .doFinal(padToBlockSize(text).getBytes("UTF-8"));
        } catch (Exception e) {
            // Any init or cipher failure is rethrown as a plain Exception, with the input text
            // appended in braces.
            throw new Exception("[encrypt] " + e.getMessage() + " {" + text
                    + "}");
        }

        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public String decrypt(String code) throws Exception {

        if (code == null || code.length() == 0)
            throw new Exception("Empty string");

        byte[] decrypted = null;

        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            decrypted = cipher.doFinal(Base64.decode(code, Base64.DEFAULT));
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage() + " {" + code
                    + "}");
        }

        // trim removes the trailing spaces that padToBlockSize appended before encryption.
        return new String(decrypted, "UTF-8").trim();
    }

    // NoPadding needs whole blocks, so pad with spaces up to the next multiple of 16
    private static String padToBlockSize(String source) {

        int paddingChar = ' ';
        int size = 16;
        // The count uses UTF-8 bytes, not chars, because the cipher sees bytes. For example,
        // "hello" is 5 bytes, so 11 spaces make 16, and "é" is 2 bytes, so 14 spaces are added. A
        // 16-byte input gives x = 0 and gets a full extra block of 16 spaces.
        int x = source.getBytes(StandardCharsets.UTF_8).length % size;
        int padLength = size - x;

        for (int i = 0; i < padLength; i++) {
            source += (char) paddingChar;
        }
        return source;
    }
}
