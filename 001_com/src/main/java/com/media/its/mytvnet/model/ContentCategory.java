package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CATE_ID is kept as a String here, unlike the Integer cate_id in other models.
 */
public class ContentCategory {
    @SerializedName("CATE_ID")
    private String cateId;
    @SerializedName("CATE_NAME")
    private String cateName;
    /**
     * Null when the key is absent, not an empty list.
     */
    @SerializedName("CONTENT_LIST")
    private List<ContentSummary> contentList = null;

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public List<ContentSummary> getContentList() {
        return contentList;
    }
}
