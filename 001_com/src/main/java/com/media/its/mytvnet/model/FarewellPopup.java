/*
 * Carries the message, button labels, button count and lock value of a popup read from JSON.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FarewellPopup implements Serializable {
    @SerializedName("message")
    private String message;

    /**
     * buttonNumber and lock are boxed, so a missing key leaves null, and unboxing that into an int
     * throws NullPointerException.
     */
    @SerializedName("button_number")
    private Integer buttonNumber;

    @SerializedName("IsLock")
    private Integer lock;

    @SerializedName("btn_cancel")
    private String cancelButton;

    @SerializedName("btn_ok")
    private String okButton;

    public String getMessage() {
        return message;
    }

    public Integer getButtonNumber() {
        return buttonNumber;
    }

    public Integer getLock() {
        return lock;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getOkButton() {
        return okButton;
    }
}
