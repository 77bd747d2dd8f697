package com.media.its.mytvnet.gui.player.drm2;

import b.aa;
import b.ab;
import b.ac;
import b.v;
import b.x;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.util.UUID;

/**
 * Provisioning is handed to a stock HttpMediaDrmCallback. Key requests are posted to licenseUrl
 * with authToken as the Authorization header.
 */
public class DrmLicenseCallback implements MediaDrmCallback {
  public DrmLicenseCallback(HttpDataSource.Factory dataSourceFactory, String licenseUrl, String authToken) {
    this.licenseUrl = licenseUrl;
    this.dataSourceFactory = dataSourceFactory;
    this.authToken = authToken;
  }

  private String licenseUrl;
  private HttpDataSource.Factory dataSourceFactory;
  private String authToken;

  @Override
  public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) throws IOException {
    // A fresh HttpMediaDrmCallback is built for every provisioning call, so nothing carries over
    // between calls.
    return new HttpMediaDrmCallback(licenseUrl, false, dataSourceFactory).executeProvisionRequest(uuid, provisionRequest);
  }

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) {
    // The raw key request bytes from the DRM framework are sent unchanged as an
    // application/octet-stream body.
    aa request = new aa.a_2()
            .b("Authorization", authToken)
            .a(ab.create(v.a("application/octet-stream"), keyRequest.getData()))
            .a(licenseUrl)
            .b();

    ac response = new x.a_2().a().a(request).b();
    return response.g().bytes();
  }
}
