/*
 * Playback settings read by Gson from JSON: play and ping URLs, the license server, an error code,
 * a note, the ping token and session, the operator, an asset id and a DRM user id, all kept as
 * strings. The setters let code fill in or overwrite each value after parsing.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class PlaybackInfo {
    @SerializedName("play_url")
    private String playUrl;

    @SerializedName("ping_url")
    private String pingUrl;

    @SerializedName("license_server")
    private String licenseServer;

    @SerializedName("error_code")
    private String errorCode;

    @SerializedName("note")
    private String note;

    /**
     * The keys switch from snake_case to camelCase here; each SerializedName must match the JSON
     * spelling exactly, since Gson matches keys case-sensitively.
     */
    @SerializedName("pingToken")
    private String pingToken;

    @SerializedName("pingSession")
    private String pingSession;

    @SerializedName("operator")
    private String operator;

    @SerializedName("assetId")
    private String assetId;

    @SerializedName("drmUserId")
    private String drmUserId;


    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }

    public void setLicenseServer(String licenseServer) {
        this.licenseServer = licenseServer;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPingToken(String pingToken) {
        this.pingToken = pingToken;
    }

    public void setPingSession(String pingSession) {
        this.pingSession = pingSession;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setDrmUserId(String drmUserId) {
        this.drmUserId = drmUserId;
    }
}
