/*
 * Wrapper whose only content is the "finger_print" object; getFingerPrint returns null when that
 * key is missing.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class FingerPrintResponse {
    @SerializedName("finger_print")
    private FingerPrintConfig fingerPrint;

    public FingerPrintConfig getFingerPrint() {
        return fingerPrint;
    }
}
