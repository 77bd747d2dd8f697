/*
 * Holds one product's name, description, image, default price text, in-app sale value and child
 * products, read from JSON and Serializable as a whole.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductDetail implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("desc")
    private String description;

    @SerializedName("image")
    private String image;

    @SerializedName("def_price_text")
    private String defaultPriceText;


    @SerializedName("for_sale_iap")
    private int forSaleIap;

    /**
     * The explicit null matches the default; the list stays null when child_product is absent, and
     * Java serialization needs ChildProduct to be Serializable.
     */
    @SerializedName("child_product")
    private List<ChildProduct> childProducts = null;


    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<ChildProduct> getChildProducts() {
        return childProducts;
    }

    public String getDefaultPriceText() {
        return defaultPriceText;
    }

    public int getForSaleIap() {
        return forSaleIap;
    }
}
