/*
 * Read-only Gson model of one menu entry: display name, icon, and four Integer ids (type,
 * category, product, product service) that stay null when their keys are absent, so callers must
 * check before unboxing.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class MenuItem2 {
    @SerializedName("menu_name")
    private String menuName;
    @SerializedName("menu_icon")
    private String menuIcon;
    @SerializedName("type_id")
    private Integer typeId;
    @SerializedName("cate_id")
    private Integer cateId;

    @SerializedName("product_id")
    private Integer productId;

    @SerializedName("product_service")
    private Integer productService;

    public String getMenuIcon() {
        return menuIcon;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getProductService() {
        return productService;
    }

    public String getMenuName() {
        return menuName;
    }

    public Integer getCateId() {
        return cateId;
    }

    public Integer getTypeId() {
        return typeId;
    }
}
