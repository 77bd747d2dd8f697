/*
 * Pair read by Gson from JSON: a key string and a round number, which defaults to 0 when absent.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class RoundKey {
    @SerializedName("key")
    private String key;

    @SerializedName("round")
    private int round;

    public String getKey() {
        return key;
    }

    public int getRound() {
        return round;
    }
}
