package com.media.its.mytvnet.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the protected part of a play answer with the key and IV of the answer's "e" field
 * (ExtraInfo). The player passes a cipher field of e, a key string (e.key or e.key_prefix
 * followed by a suffix written in the player code, per content type) and e.iv; the result is the
 * stream key that the player appends to the play answer's url as "&rkey=".
 * <p>
 * The rule: AES/CBC/PKCS5Padding; the AES key is the SHA-256 digest of the UTF-8 bytes of the
 * key string (a 256-bit key); the IV is base64 text of 16 bytes; the ciphertext is base64 text;
 * the result is UTF-8 text. The backend stand-in (stubs/BACKEND.md, "Link encryption") encrypts
 * the same way.
 */
public class LinkCrypto {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Decrypts base64 cipherText with the key string (SHA-256 gives the AES key) and base64 IV.
     * Throws IllegalArgumentException when a part is missing, is not base64 or does not decrypt
     * with this key.
     */
    public static String decrypt(String cipherText, String key, String iv) {
        if (cipherText == null || key == null || iv == null) {
            throw new IllegalArgumentException("missing link, key or iv");
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] ivBytes = Base64.decode(iv, Base64.DEFAULT);
            byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("link does not decrypt: " + e.getMessage(), e);
        }
    }

    /**
     * Decodes an encrypted link: the same operation as decrypt.
     */
    public static String decode(String encoded, String key, String iv) {
        return decrypt(encoded, key, iv);
    }

    /**
     * Decrypts an encrypted key or link: the same operation as decrypt.
     */
    public static String decryptLink(String encrypted, String key, String iv) {
        return decrypt(encrypted, key, iv);
    }
}
