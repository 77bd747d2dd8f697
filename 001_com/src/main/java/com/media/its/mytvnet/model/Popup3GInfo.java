package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * The 3G promotion popup: a title and message, and the SMS (syntax to sent_to) that registers
 * the offer. The SMS keys are those of PopupMessage.
 */
public class Popup3GInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("sent_to")
    private String smsNumber;
    @SerializedName("syntax")
    private String smsContent;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getSmsContent() {
        return smsContent;
    }
}
