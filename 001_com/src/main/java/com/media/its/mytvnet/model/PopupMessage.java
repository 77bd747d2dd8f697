/*
 * Describes a popup read from JSON: its content, two button texts, button and text colours, an
 * action type, an end date string, and a syntax with a sent_to value.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PopupMessage {
    /**
     * These are named action codes of the same int kind as actionType.
     */
    public static final int ACTION_ERROR = 654;
    public static final int ACTION_SENT_TO_SMS = 1;

    /**
     * format is one shared SimpleDateFormat, which keeps mutable state, so callers on several
     * threads must synchronize around it. Locale.ENGLISH keeps digits and parsing the same on
     * every device locale.
     */
    public static DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("syntax")
    private String syntax;

    @SerializedName("sent_to")
    private String sentTo;

    @SerializedName("text_button_left")
    private String textButtonLeft;

    @SerializedName("text_button_right")
    private String textButtonRight;

    @SerializedName("button_color")
    private String buttonColor;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("action_type")
    private int actionType;

    @SerializedName("popup_content")
    private String popupContent;

    public PopupMessage() {
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSyntax() {
        return syntax;
    }

    public String getSentTo() {
        return sentTo;
    }

    public String getTextButtonLeft() {
        return textButtonLeft;
    }

    public String getTextButtonRight() {
        return textButtonRight;
    }

    public int getActionType() {
        return actionType;
    }

    public String getPopupContent() {
        return popupContent;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getTextColor() {
        return textColor;
    }
}
