/*
 * Settings read by Gson from camelCase JSON keys, all ints except the ipClient string; the TYPE_*
 * constants are public codes for callers.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class FingerPrintConfig {
    public static final int TYPE_MANUFACTURER_ID = 0;
    public static final int TYPE_USERNAME = 1;
    public static final int TYPE_MANUFACTURER_USERNAME = 2;
    public static final int TYPE_IP_CLIENT = 3;
    public static final int TYPE_ENCODE_USERNAME = 4;

    /**
     * The JSON key is "isShow", but the value stays an int and getShow returns it raw, so callers
     * decide which numbers count as shown.
     */
    @SerializedName("isShow")
    private int show;

    @SerializedName("showTime")
    private int showTime;

    @SerializedName("topNormal")
    private int topNormal;

    @SerializedName("type")
    private int type;

    @SerializedName("textSize")
    private int textSize;

    @SerializedName("ipClient")
    private String ipClient;


    public int getShow() {
        return show;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getTopNormal() {
        return topNormal;
    }

    public int getType() {
        return type;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getIpClient() {
        return ipClient;
    }
}
