/*
 * Reads a reply whose result code sits beside a data value taken as a single string.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class SimpleResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public int getResult() {
        return result;
    }
}
