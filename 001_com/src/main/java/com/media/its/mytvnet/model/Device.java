package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One device registered to the account (account/list-device). status 1 is active; isCurrent is 1
 * for the device making the request, which cannot delete itself.
 */
public class Device {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private int status;
    @SerializedName("last_login")
    private String lastLogin;
    @SerializedName("is_current")
    private int isCurrent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public int getIsCurrent() {
        return isCurrent;
    }
}
