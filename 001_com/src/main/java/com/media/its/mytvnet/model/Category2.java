package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One Bluesea home tab (bluesea/home). typeId is the content type (34 music video, 16 story...),
 * viewType how the tab lays out its items.
 */
public class Category2 {
    @SerializedName("CATE_ID")
    private int cateId;
    @SerializedName("TYPE_ID")
    private int typeId;
    @SerializedName("CATE_NAME")
    private String cateName;
    @SerializedName("VIEW_TYPE")
    private int viewType;

    public int getCateId() {
        return cateId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getCateName() {
        return cateName;
    }

    public int getViewType() {
        return viewType;
    }
}
