package app.util2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a server answer: Base64 of AES/CBC/PKCS5Padding. The key is the UTF-8 bytes of the key
 * text cut or zero-padded to 16 bytes (AES-128), the IV the UTF-8 bytes of the IV text. Returns
 * null when the answer cannot be decrypted.
 */
public class ResponseDecryptor {

    public static String decrypt(String data, String key, String iv) {
        if (data == null) {
            return null;
        }
        try {
            // Example: 10 key bytes get 6 zero bytes appended, and 20 key bytes are cut to their
            // first 16.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV text must give exactly 16 UTF-8 bytes. Any other length, a null key or IV, or
            // a bad pad all end in the catch and give null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // trim() drops surrounding whitespace, such as a trailing newline, before Base64
            // decoding.
            byte[] plain = cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
