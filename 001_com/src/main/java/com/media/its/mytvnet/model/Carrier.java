package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A mobile carrier offering data packages. status 1 means its packages can be bought; available
 * and isDefault pick the carrier selected first.
 */
public class Carrier {
    @SerializedName("id")
    private int id;
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("status")
    private int status;
    @SerializedName("available")
    private boolean available;
    @SerializedName("default")
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
