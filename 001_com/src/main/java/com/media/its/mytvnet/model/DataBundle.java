package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One mobile data package, bought by sending an SMS (syntax to shortCode, or smsSyntax/smsBody to
 * smsNumber). price is a number (VND); days is its period in days and period its text form.
 * status 1 means it can be bought. DataChildItem and MobilePackage are the same record in other
 * lists. Serializable because PackageInfo2 and ChannelGroup hold lists of it.
 */
public class DataBundle implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private int price;
    @SerializedName("period")
    private String period;
    @SerializedName("days")
    private int days;
    @SerializedName("syntax")
    private String syntax;
    @SerializedName("short_code")
    private String shortCode;
    @SerializedName("sms_number")
    private String smsNumber;
    @SerializedName("sms_syntax")
    private String smsSyntax;
    @SerializedName("sms_body")
    private String smsBody;
    @SerializedName("status")
    private int status;
    @SerializedName("description")
    private String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getPeriod() {
        return period;
    }

    public int getDays() {
        return days;
    }

    /**
     * The period in days, as getDays.
     */
    public int getDuration() {
        return days;
    }

    public String getSyntax() {
        return syntax;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getSmsSyntax() {
        return smsSyntax;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
