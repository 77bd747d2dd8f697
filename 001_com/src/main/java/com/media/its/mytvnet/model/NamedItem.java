/*
 * Gson pair of a String id and a name, both read-only and null when their keys are absent.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class NamedItem {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
