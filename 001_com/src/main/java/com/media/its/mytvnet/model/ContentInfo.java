/*
 * Gson model of a content item as shown in lists: ids, name, vertical and horizontal posters,
 * view, favorite and rating counts, price, playback URL and ad, logo and plugin config. All fields
 * come from parsing except the favorite flag, which getIsFav and setFav convert between a Boolean
 * and the stored 0/1 int.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentInfo {
    @SerializedName("CONTENT_ID")
    private int contentId;
    @SerializedName("CONTENT_NAME")
    private String contentName;
    @SerializedName("TYPE_ID")
    private int typeId;
    @SerializedName("CONTENT_VER_POSTER")
    private String verticalPoster;
    @SerializedName("CONTENT_HOR_POSTER")
    private String horizontalPoster;
    @SerializedName("PROVIDER_ID")
    private int providerId;
    /**
     * Stored as 0/1 to match the JSON; only 1 counts as a favorite.
     */
    @SerializedName("IS_FAV")
    private int isFav;
    @SerializedName("VIEW_COUNT")
    private int viewCount;
    @SerializedName("FAV_COUNT")
    private int favCount;
    @SerializedName("RATING_COUNT")
    private int ratingCount;
    @SerializedName("RATING_VALUE")
    private int ratingValue;
    @SerializedName("CONTENT_PRICE")
    private int price;
    @SerializedName("url")
    private String url;
    @SerializedName("ad_info")
    private String adInfo;
    @SerializedName("e")
    private ExtraInfo extra;
    @SerializedName("logo_config")
    private LogoConfig logoConfig;
    @SerializedName("player_logo_config")
    private List<LogoConfig> playerLogoConfig;
    /**
     * The field and its getter drop the New suffix of the key PRODUCT_PLUGIN_ID_NEW.
     */
    @SerializedName("PRODUCT_PLUGIN_ID_NEW")
    private String productPluginId;

    public int getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getVerticalPoster() {
        return verticalPoster;
    }

    public String getHorizontalPoster() {
        return horizontalPoster;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getUrl() {
        return url;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getFavCount() {
        return favCount;
    }

    public Boolean getIsFav() {
        return isFav == 1;
    }

    /**
     * Passing null throws NullPointerException when the if unboxes it; true writes 1 and false
     * writes 0.
     */
    public void setFav(Boolean isFav) {
        if(isFav){
            this.isFav = 1;
        }else this.isFav = 0;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public int getPrice() {
        return price;
    }

    public ExtraInfo getExtra() {
        return extra;
    }

    public LogoConfig getLogoConfig() {
        return logoConfig;
    }

    public List<LogoConfig> getPlayerLogoConfig() {
        return playerLogoConfig;
    }

    public String getProductPluginId() {
        return productPluginId;
    }
}
