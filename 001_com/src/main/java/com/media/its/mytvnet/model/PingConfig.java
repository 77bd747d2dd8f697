/*
 * Gson model of ping settings: an Integer timeout under ping_timeout, null when the key is
 * missing, and an operator id string.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class PingConfig {
    @SerializedName("ping_timeout")
    private Integer pingTimeout;
    @SerializedName("ping_operator_id")
    private String pingOperatorId;

    public Integer getPingTimeout() {
        return pingTimeout;
    }

    public String getPingOperatorId() {
        return pingOperatorId;
    }
}
