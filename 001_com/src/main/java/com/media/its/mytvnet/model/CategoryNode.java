/*
 * Category node read by Gson from upper-case JSON keys; cateId is a primitive that defaults to 0
 * when absent, while cateNodeType stays null.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class CategoryNode {
    @SerializedName("CATE_ID")
    private int cateId;
    @SerializedName("CATE_NAME")
    private String cateName;
    @SerializedName("CATE_NODE_TYPE")
    private Integer cateNodeType;

    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public Integer getCateNodeType() {
        return cateNodeType;
    }
}
