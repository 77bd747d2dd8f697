/*
 * Generic response envelope that Gson fills from a JSON object: status text fields (type, title,
 * message, descript), product and layout numbers, and a payload under "data" typed as T. Gson can
 * only build T when it is given the full parameterized type, for example through a TypeToken.
 * Callers then read the payload with getData and the metadata with the other getters.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    /**
     * The JSON key is "descript", not "description"; changing the annotation value would stop this
     * field from being filled.
     */
    @SerializedName("descript")
    private String description;

    /**
     * Numeric fields are primitive ints, so a key missing from the JSON leaves 0 rather than null.
     */
    @SerializedName("product_plugin_id")
    private int productPluginId;

    @SerializedName("product_plugin_service")
    private int productPluginService;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("content_type")
    private int contentType;

    /**
     * Unlike the other keys this one is upper case, and Gson matches keys case-sensitively.
     */
    @SerializedName("POSTER_LAYOUT")
    private int posterLayout;

    @SerializedName("data")
    private T data;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getPosterLayout() {
        return posterLayout;
    }

    public void setPosterLayout(int posterLayout) {
        this.posterLayout = posterLayout;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public T getData() {
        return data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProductPluginId() {
        return productPluginId;
    }

    public void setProductPluginId(int productPluginId) {
        this.productPluginId = productPluginId;
    }

    public int getProductPluginService() {
        return productPluginService;
    }

    public void setProductPluginService(int productPluginService) {
        this.productPluginService = productPluginService;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
