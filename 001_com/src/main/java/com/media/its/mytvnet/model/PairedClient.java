/*
 * Gson model of a paired client with id, key, name, lastPair and isPair values, all readable and
 * writable, so an instance can be built or changed in code as well as parsed. The keys are
 * camelCase and match the field names.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class PairedClient {
    @SerializedName("clientId")
    private String clientId;
    @SerializedName("clientKey")
    private String clientKey;
    @SerializedName("clientName")
    private String clientName;
    @SerializedName("lastPair")
    private Integer lastPair;
    /**
     * A boxed Integer, not a boolean, so callers compare its value and must handle null when the
     * key is missing.
     */
    @SerializedName("isPair")
    private Integer isPair;

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public Integer getLastPair() {
        return lastPair;
    }

    public void setLastPair(Integer lastPair) {
        this.lastPair = lastPair;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Integer getIsPair() {
        return isPair;
    }

    public void setIsPair(Integer isPair) {
        this.isPair = isPair;
    }
}
