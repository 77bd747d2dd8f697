package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "payment_info" of content that needs a package upgrade: the two button labels (keys as in
 * PackageInfo2) and the id of the product to buy, which opens the in-app product list.
 */
public class AlertDetail implements Serializable {
    @SerializedName("btn_left")
    private String leftButton;
    @SerializedName("btn_right")
    private String rightButton;
    @SerializedName("package_data")
    private String packageData;

    public String getLeftButton() {
        return leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public String getPackageData() {
        return packageData;
    }
}
