/*
 * Unwraps the PACKAGE_DATA object of a JSON reply into a ProductGroup.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class PackageData {
    @SerializedName("PACKAGE_DATA")
    private ProductGroup packageData;

    public ProductGroup getPackageData() {
        return packageData;
    }
}
