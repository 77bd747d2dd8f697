/*
 * A Gson model filled by JSON key name. A key that is absent leaves its String null and type 0,
 * and 0 is neither of the two DRM types the class comment names. It has only getters, so its
 * values are fixed once parsed.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * The DRM data of a channel ("drm_data"): its DRM type (2 licence requests carry playbackToken,
 * 3 the Widevine intent carries token and customData), the licence server and account, and the
 * channel's cast details.
 */
public class ChannelInfo2 {
    /**
     * Callers choose the licence path by this value, so 0 from a missing key selects neither path.
     */
    @SerializedName("type")
    private int type;
    /**
     * It is null when the key is absent, which callers of the type 2 path must allow for.
     */
    @SerializedName("playback_token")
    private String playbackToken;
    @SerializedName("license_url")
    private String licenseUrl;
    @SerializedName("license_account")
    private String licenseAccount;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * The type 3 path reads this field together with customData.
     */
    @SerializedName("token")
    private String token;
    /**
     * It is passed on as the parsed text, with no decoding in this class.
     */
    @SerializedName("custom_data")
    private String customData;
    @SerializedName("custom_data_format")
    private String customDataFormat;
    @SerializedName("user_agent")
    private String userAgent;
    @SerializedName("base_url")
    private String baseUrl;
    @SerializedName("channel_type")
    private String channelType;
    /**
     * The cast details below sit next to the DRM data, in the same JSON object.
     */
    @SerializedName("channel_title")
    private String channelTitle;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("channel_image_url")
    private String channelImageUrl;

    public int getType() {
        return type;
    }

    public String getPlaybackToken() {
        return playbackToken;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getLicenseAccount() {
        return licenseAccount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public String getCustomData() {
        return customData;
    }

    public String getCustomDataFormat() {
        return customDataFormat;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImageUrl() {
        return channelImageUrl;
    }
}
