package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "e" object of a play answer: what utils.LinkCrypto needs to recover the stream link (iv,
 * key and the encrypted forms the different play calls use).
 */
public class ExtraInfo {
    @SerializedName("iv")
    private String iv;
    @SerializedName("key")
    private String key;
    @SerializedName("key_prefix")
    private String keyPrefix;
    @SerializedName("encoded")
    private String encoded;
    @SerializedName("encoded_key")
    private String encodedKey;
    @SerializedName("cipher_text")
    private String cipherText;
    @SerializedName("encrypted_text")
    private String encryptedText;
    @SerializedName("link")
    private String link;

    public String getIv() {
        return iv;
    }

    public String getKey() {
        return key;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    public String getEncoded() {
        return encoded;
    }

    public String getEncodedKey() {
        return encodedKey;
    }

    public String getCipherText() {
        return cipherText;
    }

    public String getEncryptedText() {
        return encryptedText;
    }

    public String getLink() {
        return link;
    }
}
