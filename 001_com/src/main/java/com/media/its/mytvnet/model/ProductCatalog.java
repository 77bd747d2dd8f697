/*
 * Splits a product reply into the main and plugin lists of ProductItem; either list is null when
 * its key is missing.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductCatalog {
    @SerializedName("main")
    private List<ProductItem> mainList;

    @SerializedName("plugin")
    private List<ProductItem> pluginList;

    public ProductCatalog() {

    }

    public List<ProductItem> getMainList() {
        return mainList;
    }

    public List<ProductItem> getPluginList() {
        return pluginList;
    }
}
