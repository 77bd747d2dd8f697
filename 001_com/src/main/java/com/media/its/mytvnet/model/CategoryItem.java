/*
 * Category entry read by Gson from a JSON object; every field is boxed, so a key absent from the
 * JSON leaves null and callers must check before unboxing.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {
    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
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
