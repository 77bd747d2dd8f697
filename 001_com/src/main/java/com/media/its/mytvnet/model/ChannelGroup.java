/*
 * Gson-parsed channel group: an int id, a display name and the DataBundle entries under the key
 * list.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChannelGroup implements Serializable {
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("group_name")
    private String groupName;
    /**
     * Package-private, so classes in this package can read it directly as well as through
     * getChannels; it is null when list is missing.
     */
    @SerializedName("list")
    List<DataBundle> channels;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<DataBundle> getChannels() {
        return channels;
    }
}
