package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One Vinaphone promotion (promotion/get-vina-promotion): a banner, the SMS that registers it,
 * and which of its two buttons are enabled.
 */
public class GenreItem {
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("sms_number")
    private String smsNumber;
    @SerializedName("sms_body")
    private String smsBody;
    @SerializedName("sms_enabled")
    private boolean smsEnabled;
    @SerializedName("channel_enabled")
    private boolean channelEnabled;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public boolean isChannelEnabled() {
        return channelEnabled;
    }
}
