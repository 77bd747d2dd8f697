/*
 * Wraps a JSON reply whose result code, message and server time sit beside a payload of type T,
 * which Gson fills from the data key.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse2<T> {
    @SerializedName("result")
    private int result;

    @SerializedName("message")
    private String message;

    @SerializedName("server_time")
    private String serverTime;

    /**
     * Gson can only build T when it is given the full generic type, for example through a
     * TypeToken.
     */
    @SerializedName("data")
    private T data;

    public int getResult() {
        return result;
    }

    /**
     * The result code, as getResult.
     */
    public int getCode() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getServerTime() {
        return serverTime;
    }

    public T getData() {
        return data;
    }
}
