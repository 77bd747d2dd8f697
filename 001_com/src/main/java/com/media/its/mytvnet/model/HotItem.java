package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * One product or category button (menu_left, product/hot, product/free-cate). type 2 is movies,
 * 3 clips, 33 livestreams. labelColor and backgroundColor are colour strings such as "#RRGGBB".
 */
public class HotItem {
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("label")
    private String label;
    @SerializedName("label_color")
    private String labelColor;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("image")
    private String image;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getImage() {
        return image;
    }
}
