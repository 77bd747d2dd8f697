package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A carrier's data packages (3g/package-list) with the texts shown above them: title, an HTML
 * description and an HTML footnote (ps).
 */
public class MobilePackageList {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("ps")
    private String ps;
    @SerializedName("list")
    private List<MobilePackage> packages;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPs() {
        return ps;
    }

    public List<MobilePackage> getPackages() {
        return packages;
    }
}
