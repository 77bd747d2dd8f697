/*
 * Read-only Gson model of a category item: id, name, thumbnail and the id under cate_id; with no
 * setters, values come only from parsing.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem2 {
    @SerializedName("id")
    private Integer id;
    /**
     * The doubled parentheses still yield the plain key name.
     */
    @SerializedName(("name"))
    private String name;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("cate_id")
    private Integer cateId;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Integer getCateId() {
        return cateId;
    }
}
