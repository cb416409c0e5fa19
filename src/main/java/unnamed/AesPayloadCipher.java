/*
 * Encrypts and decrypts text payloads with AES in CBC mode under one key and IV, both taken from
 * XorKeyStore when the object is made; the ciphertext travels as Base64. The cipher adds no
 * padding, so encrypt space-pads the UTF-8 bytes to a 16-byte multiple and decrypt trims the
 * spaces off.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesPayloadCipher {
    private Cipher cipher;

    private String ivText = "";
    private String keyText = "";

    private final IvParameterSpec ivSpec;
    private final SecretKeySpec keySpec;

    public AesPayloadCipher() {
        ivText = XorKeyStore.decodeXorString("".getBytes());
        keyText = XorKeyStore.decodeXorString("".getBytes());

        // The texts' bytes in the default charset become the IV and the key. AES-CBC needs a
        // 16-byte IV and a 16, 24 or 32-byte key, or cipher.init throws.
        ivSpec = new IvParameterSpec(ivText.getBytes());
        keySpec = new SecretKeySpec(keyText.getBytes(), "AES");
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception ex) {
            // Do nothing
        }
    }

    public String encrypt(String value) throws Exception {
        if (value == null || value.length() == 0) {
            throw new Exception("Empty string");
        }

        try {
            // init runs on every call, so encrypt and decrypt can alternate on one instance, and
            // equal inputs give equal outputs.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            byte[] encrypted = cipher.doFinal(padToBlock(value).getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception ex) {
            throw new Exception("[encrypt] " + ex.getMessage() + " {" + value + "}");
        }
    }

    public String decrypt(String encrypted) throws Exception {
        if (encrypted == null || encrypted.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] original;
        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        } catch (Exception ex) {
            throw new Exception("[decrypt] " + ex.getMessage() + " {" + encrypted + "}");
        }

        // trim removes the padding, along with any whitespace the plaintext itself had at either
        // end.
        return new String(original, "UTF-8").trim();
    }

    private static String padToBlock(String data) {
        // Tambahkan padding agar panjang data adalah kelipatan dari 16
        int paddingSize = 16 - (data.getBytes(StandardCharsets.UTF_8).length % 16);
        for (int i = 0; i < paddingSize; i++) {
            data += " ";
        }
        return data;
    }
}
