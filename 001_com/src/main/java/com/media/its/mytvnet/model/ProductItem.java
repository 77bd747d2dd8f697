/*
 * Maps one product entry from JSON: its name, logo and picture strings, an expiry date text, and
 * two int flags for free and registered status.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class ProductItem {
    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_logo")
    private String productLogo;

    @SerializedName("product_picture")
    private String productPicture;

    /**
     * isFree and registered stay plain ints; the getters do not turn them into booleans, so
     * callers compare the numbers themselves.
     */
    @SerializedName("is_free")
    private int isFree;

    @SerializedName("registered")
    private int registered;

    @SerializedName("expire_date_text")
    private String expireDateText;

    public ProductItem() {

    }


    public String getProductName() {
        return productName;
    }

    public int getRegistered() {
        return registered;
    }

    public String getExpireDateText() {
        return expireDateText;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public int getIsFree() {
        return isFree;
    }
}
