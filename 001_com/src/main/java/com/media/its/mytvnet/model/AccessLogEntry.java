package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One queued member-access log: the access response text, when it was logged (in format) and the
 * watch_content flag. The queue is kept as Gson JSON in preferences until it is sent.
 */
public class AccessLogEntry {
    /**
     * Shared and not thread-safe, like PopupMessage.format.
     */
    public static DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    @SerializedName("response")
    private String response;
    @SerializedName("log_date")
    private String logDate;
    @SerializedName("watch_content")
    private int watchContent;

    public AccessLogEntry(String response, String logDate, int watchContent) {
        this.response = response;
        this.logDate = logDate;
        this.watchContent = watchContent;
    }

    public String getResponse() {
        return response;
    }

    public String getLogDate() {
        return logDate;
    }

    public int getWatchContent() {
        return watchContent;
    }
}
