/*
 * Maps one category from JSON with upper-case keys: its numeric id and type id, its name, and the
 * list of ContentInfo items it contains, which is null when LIST_CONTENT is absent.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category3 {
    @SerializedName("CATE_ID")
    private int categoryId;

    @SerializedName("TYPE_ID")
    private int typeId;

    @SerializedName("CATE_NAME")
    private String categoryName;

    @SerializedName("LIST_CONTENT")
    private List<ContentInfo> contents;

    public int getCategoryId() {
        return categoryId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<ContentInfo> getContents() {
        return contents;
    }
}
