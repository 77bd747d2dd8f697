/*
 * Maps a user's profile from JSON, with id, device id, name, email, mobile, product names, device
 * count and two verification ints, and offers a shared instance through getInstance.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {
    @SerializedName("id")
    private String userId;

    @SerializedName("device_id")
    private int deviceId;

    @SerializedName("fullname")
    private String fullName; // Tên đầy đủ của User

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("product_name")
    private String productName; // Tên sản phẩm

    @SerializedName("device_count")
    private int deviceCount;

    @SerializedName("plugin_product_name")
    private String pluginProductName; // Tên sản phẩm plugin

    /**
     * mobileVerify and emailVerify are returned as raw ints with no boolean conversion.
     */
    @SerializedName("mobile_verify")
    private int mobileVerify;

    @SerializedName("email_verify")
    private int emailVerify;

    /**
     * The shared instance is built once when the class loads, and getInstance always returns it.
     * Because the constructor is public, objects Gson builds are separate from it, and with no
     * setters its fields keep their null and zero defaults through normal method calls.
     */
    private static UserProfile instance = new UserProfile();

    public UserProfile() {
    }

    public static UserProfile getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getProductName() {
        return productName;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public String getPluginProductName() {
        return pluginProductName;
    }

    public int getMobileVerify() {
        return mobileVerify;
    }

    public int getEmailVerify() {
        return emailVerify;
    }
}
