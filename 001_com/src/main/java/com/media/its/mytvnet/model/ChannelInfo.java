package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelInfo implements Comparable {
    /**
     * Action names offered as constants for callers; nothing in this class stores or checks them.
     */
    public static final String ACTION_LIVE = "live";
    public static final String ACTION_TSTV = "tstv";
    public static final String ACTION_TVOD = "tvod";

    @SerializedName("channel_id")
    private int channelId;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("mf_code")
    private String mfCode;
    @SerializedName("type")
    private int type;
    @SerializedName("play")
    private byte play;
    @SerializedName("list_id")
    private String listId;
    @SerializedName("sort_order_cate")
    private String sortOrderCate;
    /**
     * Defaults to 0, so channels never given an index compare equal to each other in compareTo.
     */
    private int sortIndex;
    @SerializedName("tvod")
    private int tvod;
    @SerializedName("tstv_play")
    private int tstvPlay;
    @SerializedName("tvod_play")
    private int tvodPlay;
    @SerializedName("thumbnail_smartphone")
    private String thumbnailSmartphone;
    @SerializedName("message")
    private String message;
    @SerializedName("drm")
    private int drm;
    @SerializedName("url")
    private String url;
    @SerializedName("ad_info")
    private String adInfo;

    @SerializedName("server_time")
    private String serverTime;

    @SerializedName("drm_data")
    private ChannelInfo2 drmData;
    @SerializedName("channel_copyright")
    private List<PlaylistItem> channelCopyright;
    /**
     * The single-letter key e maps to the ExtraInfo object.
     */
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

    /**
     * The boolean getter for this flag treats only 1 as true; 0, 2 or an absent key all give
     * false.
     */
    @SerializedName("is_kplus")
    private int isKplus;

    @SerializedName("is_vtvcab")
    private int isVtvcab;

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getMfCode() {
        return mfCode;
    }

    public int getType() {
        return type;
    }

    public String getListId() {
        return listId;
    }

    public String getSortOrderCate() {
        return sortOrderCate;
    }

    public void setSortIndex(int index) {
        sortIndex = index;
    }

    public int getTvod() {
        return tvod;
    }

    public byte getPlay() {
        return play;
    }

    public String getThumbnailSmartphone() {
        return thumbnailSmartphone;
    }

    public int getTstvPlay() {
        return tstvPlay;
    }

    public int getTvodPlay() {
        return tvodPlay;
    }

    public String getUrl() {
        return url;
    }

    public String getServerTime() {
        return serverTime;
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

    public List<PlaylistItem> getChannelCopyright() {
        return channelCopyright;
    }

    public ChannelInfo2 getDrmData() {
        return drmData;
    }

    public int getDrm() {
        return drm;
    }

    public LogoConfig getLogoConfig() {
        return logoConfig;
    }

    public List<LogoConfig> getPlayerLogoConfig() {
        return playerLogoConfig;
    }

    public String getMobileSyntax() {
        return mobileSyntax;
    }

    public String getRegisterSyntax() {
        return registerSyntax;
    }

    public boolean isKplus() {
        return isKplus == 1;
    }

    /**
     * Fields declared between methods are parsed the same way; Gson does not depend on declaration
     * order.
     */
    @SerializedName("package_info")
    private PackageInfo2 packageInfo;

    public PackageInfo2 getPackageInfo() {
        return packageInfo;
    }

    @SerializedName("finger_print")
    private FingerPrintConfig fingerPrint;

    public FingerPrintConfig getFingerPrint() {
        return fingerPrint;
    }

    @SerializedName("product_plugin_id_new")
    private String productPluginIdNew;

    public String getProductPluginIdNew() {
        return productPluginIdNew;
    }

    @SerializedName("provider_id")
    private String providerId;
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("payment_info")
    private AlertDetail paymentInfo;

    public String getProviderId() {
        return providerId;
    }

    public String getTypeId() {
        return typeId;
    }

    public AlertDetail getPaymentInfo() {
        return paymentInfo;
    }

    public boolean isVtvcab() {
        return isVtvcab == 1;
    }

    /**
     * Raw Comparable, so the argument is cast to ChannelInfo and anything else throws
     * ClassCastException. The result is the difference of sort indexes: this at 3 and other at 5
     * gives -2, placing this first; equal indexes keep their list order because Collections.sort
     * is stable.
     */
    @Override
    public int compareTo(Object other) {
        int otherIndex = ((ChannelInfo)other).sortIndex;
        return this.sortIndex - otherIndex;
    }
}
