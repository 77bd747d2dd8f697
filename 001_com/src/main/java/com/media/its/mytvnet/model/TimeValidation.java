/*
 * Wrapper for the integer under "time_validate"; it reads as 0 when the key is absent.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class TimeValidation {
    @SerializedName("time_validate")
    private int timeValidate;

    public int getTimeValidate() {
        return timeValidate;
    }
}
