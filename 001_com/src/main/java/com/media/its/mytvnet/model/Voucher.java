package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome of a voucher or bonus request: the product it granted, for how many days and until
 * when, with the server's message.
 */
public class Voucher {
    @SerializedName("result")
    private int result;
    @SerializedName("message")
    private String message;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("days")
    private int days;
    @SerializedName("expire_date")
    private String expireDate;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getProductName() {
        return productName;
    }

    public int getDays() {
        return days;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
