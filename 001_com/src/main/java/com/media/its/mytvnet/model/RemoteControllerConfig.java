/*
 * Holds one string read from the REMOTE_URL key, nested inside AppConfig's
 * remote_controller_config.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class RemoteControllerConfig {
    @SerializedName("REMOTE_URL")
    private String remoteUrl;

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
