/*
 * Maps one movie's detail reply from JSON into names, posters, credits, counters, price, product
 * requirements, playback url and ad data, plus nested logo, package and payment objects; most keys
 * are upper case and a few are lower case. Every field is private with a getter, and favorite is
 * the only one that can change, through setFavorite, which keeps it at 0 or 1. Keys missing from
 * the JSON leave numbers at 0 and objects or lists at null.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Movie {
    @SerializedName("MOVIE_ID")
    private int movieId;

    @SerializedName("MOVIE_NAME")
    private String movieName;

    @SerializedName("MOVIE_DESC")
    private String movieDesc;

    @SerializedName("MOVIE_VER_POSTER")
    private String verticalPoster;

    @SerializedName("MOVIE_HOR_POSTER")
    private String horizontalPoster;

    @SerializedName("MOVIE_DIRECTOR")
    private String director;

    @SerializedName("MOVIE_ACTOR")
    private String actor;

    @SerializedName("MOVIE_COUNTRY")
    private String country;

    @SerializedName("MOVIE_PUBLISH_YEAR")
    private String publishYear;

    /**
     * typeId is read into a byte, unlike the other numeric ids, which are ints.
     */
    @SerializedName("TYPE_ID")
    private byte typeId;

    /**
     * favorite is kept as an int from the JSON but exposed only as a Boolean, through getFavorite
     * and setFavorite.
     */
    @SerializedName("FAVORITE")
    private int favorite;

    @SerializedName("VIEW_COUNT")
    private int viewCount;

    @SerializedName("FAV_COUNT")
    private int favCount;

    @SerializedName("RATE_COUNT")
    private int rateCount;

    @SerializedName("RATE_VALUE")
    private int rateValue;

    @SerializedName("MOVIE_PRICE")
    private int price;

    @SerializedName("PROVIDER_ID")
    private int providerId;

    @SerializedName("PARTITION")
    private List<PartitionModel> partitions;

    @SerializedName("REQUIRE_PRODUCT_ID")
    private int requireProductId;

    @SerializedName("REQUIRE_PRODUCT_TYPE")
    private int requireProductType;

    @SerializedName("url")
    private String url;

    @SerializedName("ad_info")
    private String adInfo;

    /**
     * breakPoint is 0 when break_point is missing.
     */
    @SerializedName("break_point")
    private int breakPoint;

    /**
     * The extra info object arrives under the one-letter key e.
     */
    @SerializedName("e")
    private ExtraInfo extraInfo;

    @SerializedName("mobile_syntax")
    private String mobileSyntax;

    @SerializedName("register_syntax")
    private String registerSyntax;

    @SerializedName("logo_config")
    private LogoConfig logoConfig;

    @SerializedName("package_info")
    private PackageInfo2 packageInfo;

    /**
     * playerLogoConfig is a list of LogoConfig entries, while logoConfig holds a single one.
     */
    @SerializedName("player_logo_config")
    private List<LogoConfig> playerLogoConfig;

    /**
     * productPluginId is text, though the other product ids here are ints.
     */
    @SerializedName("PRODUCT_PLUGIN_ID_NEW")
    private String productPluginId;

    @SerializedName("payment_info")
    private AlertDetail paymentInfo;

    public int getMovieId() {
        return movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMovieDesc() {
        return movieDesc;
    }

    public String getVerticalPoster() {
        return verticalPoster;
    }

    public String getHorizontalPoster() {
        return horizontalPoster;
    }

    public String getDirector() {
        return director;
    }

    public String getActor() {
        return actor;
    }

    public String getCountry() {
        return country;
    }

    public String getPublishYear() {
        return publishYear;
    }

    public byte getTypeId() {
        return typeId;
    }

    public List<PartitionModel> getPartitions() {
        return partitions;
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

    public int getRateCount() {
        return rateCount;
    }

    public int getRateValue() {
        return rateValue;
    }

    public int getPrice() {
        return price;
    }

    public int getProviderId() {
        return providerId;
    }

    public int getRequireProductId() {
        return requireProductId;
    }

    public int getRequireProductType() {
        return requireProductType;
    }

    /**
     * Only the exact value 1 counts as a favorite: 0 gives false, and any other value, such as 2
     * from the server, also gives false.
     */
    public Boolean getFavorite() {
        return favorite == 1;
    }

    /**
     * arg is unboxed, so null throws NullPointerException; true stores 1 and false stores 0, so
     * getFavorite reads back the same value.
     */
    public void setFavorite(Boolean arg) {
        if (arg) {
            favorite = 1;
        } else {
            favorite = 0;
        }
    }

    public int getBreakPoint() {
        return breakPoint;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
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

    public List<LogoConfig> getPlayerLogoConfig() {
        return playerLogoConfig;
    }

    public String getProductPluginId() {
        return productPluginId;
    }

    public AlertDetail getPaymentInfo() {
        return paymentInfo;
    }
}
