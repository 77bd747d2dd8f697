package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a home section (the items behind a category's list_url): a channel, movie, clip,
 * livestream or game. type and contentType are content type ids (1 channel, 2 movie, 33
 * livestream, 44 game...); int fields are 0 when their key is absent.
 */
public class Channel {
    @SerializedName("id")
    private int id;
    @SerializedName("content_id")
    private int contentId;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("type")
    private int type;
    @SerializedName("content_type")
    private int contentType;
    @SerializedName("live_status")
    private int liveStatus;
    @SerializedName("time_shift")
    private int timeShift;
    @SerializedName("link")
    private String link;
    @SerializedName("cate_id")
    private int cateId;

    public int getId() {
        return id;
    }

    public int getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * Greater than 0 while the livestream is on air.
     */
    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * Greater than 0 when the channel can be watched time-shifted.
     */
    public int getTimeShift() {
        return timeShift;
    }

    public String getLink() {
        return link;
    }

    /**
     * The game's category, for the cloud-game detail screen (content type 44).
     */
    public int getCateId() {
        return cateId;
    }
}
