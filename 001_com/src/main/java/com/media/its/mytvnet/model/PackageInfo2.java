/*
 * Holds the package offer read from JSON: a carrier id, left and right button labels, a list of
 * DataBundle packages and a list of ChannelGroup groups.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageInfo2 implements Serializable {
    @SerializedName("carrier_id")
    int carrierId;
    @SerializedName("btn_left")
    private String leftButton;
    @SerializedName("btn_right")
    private String rightButton;
    /**
     * Java serialization of this object also needs DataBundle and ChannelGroup to be Serializable;
     * either list is null when its key is absent.
     */
    @SerializedName("package_list")
    List<DataBundle> packageList;
    @SerializedName("package_group")
    List<ChannelGroup> packageGroups;

    public String getLeftButton() {
        return leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public List<DataBundle> getPackageList() {
        return packageList;
    }

    public List<ChannelGroup> getPackageGroups() {
        return packageGroups;
    }

    public int getCarrierId() {
        return carrierId;
    }
}
