package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A logo drawn over the player. Only type 1 is drawn; its position and width are whole
 * percentages of the screen.
 */
public class LogoConfig {
    @SerializedName("type")
    private int type;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("left")
    private int leftPercent;
    @SerializedName("top")
    private int topPercent;
    @SerializedName("width")
    private int widthPercent;

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLeftPercent() {
        return leftPercent;
    }

    public int getTopPercent() {
        return topPercent;
    }

    public int getWidthPercent() {
        return widthPercent;
    }
}
