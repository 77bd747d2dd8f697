/*
 * Holds one karaoke category's id and name, which Gson fills from the JSON keys of the same names.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One karaoke category (karaoke/category).
 */
public class KaraokeCategory {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
