/*
 * Holds one inbox notification mapped by Gson, with its read flag kept as the server's int.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One inbox notification. "read" arrives as 1 (read) or 0.
 */
public class InboxMessage {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("read")
    private int read;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isRead() {
        // Only exactly 1 counts as read; 0 or any other number, such as 2, reads as unread.
        return read == 1;
    }

    public void setRead(boolean read) {
        this.read = read ? 1 : 0;
    }
}
