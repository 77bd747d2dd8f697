package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A catch-up (TVOD) channel with the programme now on air. content is null when nothing is on
 * air, and such items are not listed.
 */
public class TvodItem {
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("schedule")
    private ScheduleItem schedule;
    @SerializedName("content")
    private String content;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The channel logo; the same image as getImageUrl.
     */
    public String getThumbnail() {
        return imageUrl;
    }

    public ScheduleItem getSchedule() {
        return schedule;
    }

    public String getContent() {
        return content;
    }
}
