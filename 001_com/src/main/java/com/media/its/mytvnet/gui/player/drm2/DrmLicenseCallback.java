/*
 * Handles ExoPlayer's DRM server exchanges for one license URL. Provisioning is handed to a fresh
 * HttpMediaDrmCallback built from the data source factory, without the auth token. Key requests
 * are posted by OkHttp with the token as the Authorization header. Transport failures and non-2xx
 * replies to a key request both reach ExoPlayer as MediaDrmCallbackException.
 */
package com.media.its.mytvnet.gui.player.drm2;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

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
  public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) throws MediaDrmCallbackException {
    return new HttpMediaDrmCallback(licenseUrl, false, dataSourceFactory).executeProvisionRequest(uuid, provisionRequest);
  }

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws MediaDrmCallbackException {
    // The body is the raw key request bytes from the DRM session, sent as
    // application/octet-stream.
    Request request = new Request.Builder()
            .addHeader("Authorization", authToken)
            .post(RequestBody.create(MediaType.parse("application/octet-stream"), keyRequest.getData()))
            .url(licenseUrl)
            .build();

    try {
      // A new client is built for each key request, and the call runs synchronously on the
      // caller's thread.
      Response response = new OkHttpClient.Builder().build().newCall(request).execute();
      if (!response.isSuccessful()) {
        // a refused licence is an error of the key request, not a key
        throw new IOException("licence refused: HTTP " + response.code());
      }
      return response.body().bytes();
    } catch (IOException e) {
      Uri uri = Uri.parse(licenseUrl);
      // The license URL fills both the DataSpec and the URI. No response headers or loaded bytes
      // are reported, hence the empty map and 0.
      throw new MediaDrmCallbackException(new DataSpec(uri), uri, Collections.emptyMap(), 0, e);
    }
  }
}
