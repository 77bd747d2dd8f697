package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A programme a channel may not show (channel_copyright). Times are "yyyy-MM-dd HH:mm:ss" text,
 * compared as strings.
 */
public class PlaylistItem {
    @SerializedName("channel_id")
    private int channelId;
    @SerializedName("title")
    private String title;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;

    public int getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
