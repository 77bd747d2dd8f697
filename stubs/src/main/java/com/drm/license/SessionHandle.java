// Stand-in for the DRMtoday licence client (com.drm.license.SessionHandle), which no registry
// serves: an ExoPlayer MediaDrmCallback that keeps the session settings the player configures
// and refuses every licence request, since the licence service is not rebuilt. Provisioning goes
// to the device's provisioning server, as ExoPlayer's own callback does.
package com.drm.license;

import android.net.Uri;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

public class SessionHandle implements MediaDrmCallback {
    private final HttpDataSource.Factory dataSourceFactory;
    private String licenseUrl;
    private String merchant;
    private String userId;

    public SessionHandle(HttpDataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Sets the licence proxy and the session's identity for the next key request; the asset and
     * token arguments would go into the request's custom data, which is never sent here.
     */
    public void configure(String licenseUrl, String merchant, String assetType, String userId,
            String sessionId, String assetName, String authToken) {
        this.licenseUrl = licenseUrl;
        this.merchant = merchant;
        this.userId = userId;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
            throws MediaDrmCallbackException {
        return new HttpMediaDrmCallback(null, dataSourceFactory).executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request)
            throws MediaDrmCallbackException {
        Uri uri = licenseUrl == null ? Uri.EMPTY : Uri.parse(licenseUrl);
        throw new MediaDrmCallbackException(new DataSpec(uri), uri, Collections.emptyMap(), 0,
                new IOException("licence refused for user " + userId + " of merchant " + merchant
                        + ": the licence service is not rebuilt"));
    }
}
