/*
 * Gson model of one game's details: name, thumbnail, orientation, screenshot strings, description,
 * category name, the cps string and a view count.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("orientation")
    private Integer orientation;

    /**
     * Stays null, not empty, when game_screenshot is missing, so callers must null-check before
     * iterating.
     */
    @SerializedName("game_screenshot")
    private List<String> screenshots =   null ;

    @SerializedName("description")
    private String description;

    @SerializedName("cate_name")
    private String cateName;
    @SerializedName("cps")
    private String cps;

    /**
     * A primitive int, so a missing game_view reads as 0, while orientation above is an Integer
     * that reads as null.
     */
    @SerializedName("game_view")
    private int gameView;

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public String getDescription() {
        return description;
    }

    public String getCateName() {
        return cateName;
    }

    public String getCps() {
        return cps;
    }

    public int getGameView() {
        return gameView;
    }
}
