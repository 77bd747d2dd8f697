/*
 * Holds one channel read from JSON: its numeric id, mf_code, name, smartphone thumbnail, two tvod
 * integers, and a list of ScheduleItem entries next to a schedule date string.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channel2 {
    @SerializedName("channel_id")
    private int channelId;
    @SerializedName("mf_code")
    private String mfCode;
    @SerializedName("channel_name")
    private String channelName;
    /**
     * tvod is the only field with a setter, so it alone can change after Gson fills the object;
     * tvodPlay stays as parsed.
     */
    @SerializedName("tvod")
    private int tvod;
    @SerializedName("tvod_play")
    private int tvodPlay;
    @SerializedName("thumbnail_smartphone")
    private String thumbnailSmartphone;
    @SerializedName("schedule_date")
    private String scheduleDate;
    /**
     * The list is null when the schedule key is missing.
     */
    @SerializedName("schedule")
    private List<ScheduleItem> schedule;

    public int getChannelId() {
        return channelId;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public List<ScheduleItem> getSchedule() {
        return schedule;
    }

    public String getMfCode() {
        return mfCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getTvod() {
        return tvod;
    }

    public String getThumbnailSmartphone() {
        return thumbnailSmartphone;
    }

    public int getTvodPlay() {
        return tvodPlay;
    }

    public void setTvod(int tvod) {
        this.tvod = tvod;
    }
}
