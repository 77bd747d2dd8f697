/*
 * Gson model of a content item's detail: ids, name, description, poster, price, partitions,
 * favorite and rating counts, break point, playback URL, and ad, logo, package and payment info.
 * Gson fills every field from the reply; the only state changed in code is the favorite flag,
 * which setFavorite updates locally without parsing again and isFavorite reads back.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentDetail2 {

    /**
     * Getters come before the fields here; Java allows methods to use fields declared later in the
     * class body.
     */
    public int getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getHorizontalPoster() {
        return horizontalPoster;
    }

    public String getUrl() {
        return url;
    }

    public int getProviderId() {
        return providerId;
    }

    public int getContentPrice() {
        return contentPrice;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public ExtraInfo getExtra() {
        return extra;
    }

    public String getMobileSyntax() {
        return mobileSyntax;
    }

    public String getRegisterSyntax() {
        return registerSyntax;
    }

    public LogoConfig getLogoConfig() {
        return logoConfig;
    }

    public PackageInfo2 getPackageInfo() {
        return packageInfo;
    }

    public List<PartitionClipModel> getPartition() {
        return partition;
    }

    public List<LogoConfig> getPlayerLogoConfig() {
        return playerLogoConfig;
    }

    public int getFavCount() {
        return favCount;
    }

    /**
     * Boxes a test on the stored 0/1 int: FAVORITE 1 gives true, 0 or any other value gives false.
     */
    public Boolean isFavorite() {
        return favorite == 1;
    }

    /**
     * isFav must be non-null, since the if unboxes it and null throws NullPointerException; true
     * stores 1 and false stores 0.
     */
    public void setFavorite(Boolean isFav) {
        if (isFav) {
            this.favorite = 1;
        } else this.favorite = 0;
    }

    public int getRateCount() {
        return rateCount;
    }

    public int getRateValue() {
        return rateValue;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    /**
     * Core content keys are upper case while the playback and config keys below are lower case;
     * each must match the JSON exactly, as Gson matches keys case-sensitively.
     */
    @SerializedName("CONTENT_ID")
    private int contentId;
    @SerializedName("CONTENT_NAME")
    private String contentName;
    @SerializedName("CONTENT_DESC")
    private String contentDesc;
    @SerializedName("TYPE_ID")
    private int typeId;
    @SerializedName("CONTENT_HOR_POSTER")
    private String horizontalPoster;
    @SerializedName("PROVIDER_ID")
    private int providerId;
    @SerializedName("CONTENT_PRICE")
    private int contentPrice;

    @SerializedName("PARTITION")
    private List<PartitionClipModel> partition;

    @SerializedName("FAV_COUNT")
    private int favCount;
    @SerializedName("FAVORITE")
    private int favorite;
    @SerializedName("RATE_COUNT")
    private int rateCount;
    @SerializedName("RATE_VALUE")
    private int rateValue;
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
    @SerializedName("mobile_syntax")
    private String mobileSyntax;
    @SerializedName("register_syntax")
    private String registerSyntax;
    @SerializedName("package_info")
    private PackageInfo2 packageInfo;
    @SerializedName("PRODUCT_PLUGIN_ID_NEW")
    private String productPluginIdNew;

    public String getProductPluginIdNew() {
        return productPluginIdNew;
    }

    @SerializedName("payment_info")
    private AlertDetail paymentInfo;

    public AlertDetail getPaymentInfo() {
        return paymentInfo;
    }

    /**
     * An int defaults to 0 when the key is absent, so a missing break point and one at 0 look the
     * same.
     */
    @SerializedName("break_point")
    private int breakPoint;

    public int getBreakPoint() {
        return breakPoint;
    }
}
