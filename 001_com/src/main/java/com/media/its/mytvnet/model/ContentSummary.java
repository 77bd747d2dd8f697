/*
 * Gson model of a short content entry inside a category's list, holding id, name, horizontal
 * poster, provider id and type id under upper-case keys. The numeric fields are boxed Integer, so
 * a missing key yields null rather than 0, and callers must check before unboxing.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class ContentSummary {
    @SerializedName("CONTENT_ID")
    private Integer contentId;
    @SerializedName("CONTENT_NAME")
    private String contentName;
    @SerializedName("CONTENT_HOR_POSTER")
    private String horizontalPoster;
    @SerializedName("PROVIDER_ID")
    private Integer providerId;
    @SerializedName("TYPE_ID")
    private Integer typeId;

    public Integer getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getHorizontalPoster() {
        return horizontalPoster;
    }

    public Integer getProviderId() {
        return providerId;
    }

    public Integer getTypeId() {
        return typeId;
    }
}
