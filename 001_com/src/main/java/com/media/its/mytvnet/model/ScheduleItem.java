/*
 * One schedule entry with a time and title from JSON, plus a playback status that code sets after
 * parsing.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class ScheduleItem {
    public enum PlaybackStatus {
        PLAYED, PLAYING, PENDING, LOCKED
    }


    @SerializedName("time")
    private String time;

    @SerializedName("title")
    private String title;

    /**
     * status is null until setStatus assigns one of the four states.
     */
    private PlaybackStatus status;

    public String getTime() {
        return time;
    }

    public void setStatus(PlaybackStatus status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }
}
