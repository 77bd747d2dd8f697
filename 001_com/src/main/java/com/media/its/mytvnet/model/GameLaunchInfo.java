/*
 * Gson model of the data for launching a game: URL, orientation, a location_close value, payment
 * info as an AlertDetail and a param string. With only getters, every value comes from parsing,
 * and the Integer fields are null when their keys are missing.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class GameLaunchInfo {

    @SerializedName("game_url")
    private String gameUrl;
    @SerializedName("orientation")
    private Integer orientation;
    @SerializedName("location_close")
    private Integer locationClose;
    @SerializedName("payment_info")
    private AlertDetail paymentInfo;
    @SerializedName("param")
    private String param;

    public String getGameUrl() {
        return gameUrl;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public Integer getLocationClose() {
        return locationClose;
    }

    public AlertDetail getPaymentInfo() {
        return paymentInfo;
    }

    public String getParam() {
        return param;
    }
}
