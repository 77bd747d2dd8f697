/*
 * Holds the single token string that Gson reads from the token key.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class AuthToken {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
