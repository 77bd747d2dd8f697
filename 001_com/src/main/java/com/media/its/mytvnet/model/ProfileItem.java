package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One playback quality profile (AppConfig user_profile), named in Vietnamese and English.
 */
public class ProfileItem {
    @SerializedName("id")
    private int id;
    @SerializedName("name_vi")
    private String nameVi;
    @SerializedName("name_en")
    private String nameEn;

    public int getId() {
        return id;
    }

    public String getNameVi() {
        return nameVi;
    }

    public String getNameEn() {
        return nameEn;
    }
}
