package com.media.its.mytvnet.gui.player.drm.widevine;

/**
 * DRM settings of a playback, as PlayerIntents reads them from an Intent.
 */
public class DrmSettings {

    /**
     * Stream and licence URLs and the DRM system id of one playback. Its stages are tracked in
     * StageTracker under the playback's name, which serves as both sessionId and stageName.
     */
    public static class DrmConfig {
        public final String streamingUrl;
        public final String licenseUrl;
        public final String drmUuid;
        public final String stageName;
        public final String sessionId;
        public final String renewUrl;

        public DrmConfig(String streamingUrl, String licenseUrl, String drmUuid, String name, String renewUrl) {
            this.streamingUrl = streamingUrl;
            this.licenseUrl = licenseUrl;
            this.drmUuid = drmUuid;
            this.stageName = name;
            this.sessionId = name;
            this.renewUrl = renewUrl;
        }
    }
}
