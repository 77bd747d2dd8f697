package com.media.its.mytvnet.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the protected parts of play answers with the key and IV of the answer's "e" field
 * (ExtraInfo). The protocol is AES/CBC/PKCS5Padding; the ciphertext, the key and the IV are
 * base64 text, and the result is UTF-8 text. The key must decode to 16, 24 or 32 bytes and the
 * IV to 16 bytes.
 */
public class LinkCrypto {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Decrypts base64 cipherText with the base64 key and IV. Throws IllegalArgumentException
     * when a part is missing, is not base64 or does not decrypt with this key.
     */
    public static String decrypt(String cipherText, String key, String iv) {
        if (cipherText == null || key == null || iv == null) {
            throw new IllegalArgumentException("missing link, key or iv");
        }
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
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
