package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One home-page section (homepage/cate). Its rows are fetched from listUrl. type names the kind
 * of content ("channel", "movie", "clip", "livestream"...).
 */
public class Category {
    @SerializedName("id")
    private int id;
    @SerializedName("list_url")
    private String listUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("description")
    private String description;
    @SerializedName("message")
    private String message;
    @SerializedName("product_plugin_service")
    private int productPluginService;
    @SerializedName("poster_layout")
    private int posterLayout;
    @SerializedName("content_type")
    private int contentType;
    @SerializedName("product_name")
    private String productName;

    public int getId() {
        return id;
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public int getProductPluginService() {
        return productPluginService;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * The row kind of the home section: 1 header slider, 2 channel grid, 3 movie row, 4 clips.
     */
    public int getPosterLayout() {
        return posterLayout;
    }

    public int getContentType() {
        return contentType;
    }
}
