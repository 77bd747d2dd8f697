/*
 * Describes one group of products from JSON: an id, group and product names, a note, a
 * description, and the DataChildItem entries listed under it. Two pairs of getters return the same
 * fields under different names.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductGroup {
    /**
     * groupId is boxed, so a missing group_id stays null, and getGroupId passes that null on.
     */
    @SerializedName("group_id")
    private Integer groupId;

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("note")
    private String note;
    @SerializedName("description")
    private String description;

    /**
     * The items come from the key list and are null when it is absent.
     */
    @SerializedName("list")
    private List<DataChildItem> items;

    public Integer getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getProductName() {
        return productName;
    }

    public String getNote() {
        return note;
    }

    /**
     * The group id, as getGroupId; unboxing a missing id throws NullPointerException.
     */
    public int getId() {
        return groupId;
    }

    /**
     * The group name, as getGroupName.
     */
    public String getName() {
        return groupName;
    }

    /**
     * HTML text shown above the group's packages.
     */
    public String getDescription() {
        return description;
    }

    public List<DataChildItem> getItems() {
        return items;
    }
}
