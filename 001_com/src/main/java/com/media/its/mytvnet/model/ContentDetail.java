/*
 * Content details read by Gson from a JSON object, covering metadata, counters, the playback URL,
 * advertising text, logo settings and an extra object. The integer codes at the top are public
 * constants for other code to compare against; the class itself does not read them. The favorite
 * flag is stored as the int the JSON carries and is exposed as a Boolean.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentDetail {
    public static final int TYPE_TVOD = 0;
    public static final int TYPE_LIVETV = 1;
    public static final int TYPE_INTRO = 2;
    public static final int TYPE_TIMEOUT = 3;

    public static final int VOD_TYPE_LIVE = 1;
    public static final int VOD_TYPE_VOD = 2;

    @SerializedName("CONTENT_ID")
    private int contentId;

    @SerializedName("CONTENT_NAME")
    private String name;

    @SerializedName("CONTENT_DESC")
    private String description;

    @SerializedName("CONTENT_HOR_POSTER")
    private String horPoster;

    /**
     * Primitive int fields like this one read as 0 when their key is absent, so 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("TYPE_ID")
    private int typeId;

    @SerializedName("VOD_TYPE")
    private int vodType;

    /**
     * Gson keys are case-sensitive, so "IS_LIVE" here and "is_live" below are separate JSON keys
     * that fill two different fields.
     */
    @SerializedName("IS_LIVE")
    private int isLive;

    @SerializedName("START_TIME")
    private String startTime;

    @SerializedName("END_TIME")
    private String endTime;

    @SerializedName("VIEW_COUNT")
    private int viewCount;

    @SerializedName("FAV_COUNT")
    private int favCount;

    @SerializedName("FAVORITE")
    private int favorite;

    @SerializedName("RATING_COUNT")
    private int ratingCount;

    @SerializedName("RATING_VALUE")
    private int ratingValue;

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;
    /**
     * A list of logo settings under its own key, separate from the single logoConfig object
     * further down; it stays null when the key is absent.
     */
    @SerializedName("player_logo_config")
    private List<LogoConfig> playerLogoConfig;

    @SerializedName("url")
    private String url;

    @SerializedName("ad_info")
    private String adInfo;

    @SerializedName("is_live")
    private int liveStatus;

    @SerializedName("e")
    private ExtraInfo extra;

    @SerializedName("logo_config")
    private LogoConfig logoConfig;

    @SerializedName("mobile_syntax")
    private String mobileSyntax;

    @SerializedName("register_syntax")
    private String registerSyntax;




    public int getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getHorPoster() {
        return horPoster;
    }

    public int getVodType() {
        return vodType;
    }

    public int getIsLive() {
        return isLive;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getUrl() {
        return url;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getFavCount() {
        return favCount;
    }

    /**
     * Only the value 1 reads as true; 0, 2 or any other stored number gives false.
     */
    public Boolean getFavorite() {
        return favorite == 1;
    }

    /**
     * Stores 1 for true and 0 for false to match the JSON form; the argument is unboxed in the
     * test, so it must not be null.
     */
    public void setFavorite(Boolean inFavorite) {
        if(inFavorite) {
            this.favorite = 1;
        } else {
            this.favorite = 0;
        }
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public ExtraInfo getExtra() {
        return extra;
    }

    public String getMobileSyntax() { return mobileSyntax; }

    public String getRegisterSyntax() { return registerSyntax; }

    public LogoConfig getLogoConfig() { return logoConfig; }

    public List<LogoConfig> getPlayerLogoConfig() {
        return playerLogoConfig;
    }
}
