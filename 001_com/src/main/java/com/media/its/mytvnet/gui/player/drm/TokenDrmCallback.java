/*
 * Adds auth headers from a token service to each license request that WidevineCallback posts.
 * initialize must run first. It keeps the token URL from PlaybackParams and builds the DeviceInfo
 * that TokenProvider receives. requestHeaders then fetches the headers and records each attempt in
 * StageTracker under the session ID.
 */
package com.media.its.mytvnet.gui.player.drm;

import android.annotation.TargetApi;
import android.content.Context;

import com.media.its.mytvnet.gui.player.drm.PlayerIntents.PlaybackParams;
import com.media.its.mytvnet.gui.player.auth.TokenProvider;
import com.media.its.mytvnet.gui.player.device.DeviceInfo;
import com.media.its.mytvnet.gui.player.drm.widevine.DrmSettings.DrmConfig;
import com.media.its.mytvnet.gui.player.drm.widevine.StageTracker;
import com.media.its.mytvnet.gui.player.drm.widevine.WidevineCallback;

import java.util.Map;

/**
 * A {@link WidevineCallback} that makes a token request before executing a license request. The
 * request returned by the super class is appended with custom headers created from the token
 * request response.
 */
@TargetApi(18)
public class TokenDrmCallback extends WidevineCallback {

  private DeviceInfo tokenClient;
  private String tokenUrl;

  @Override
  public void initialize(DrmConfig drmConfig, Context context) {
    super.initialize(drmConfig, context);
    // The cast requires a PlaybackParams. Any other DrmConfig throws ClassCastException here,
    // after super.initialize has already run.
    PlaybackParams playbackParams = (PlaybackParams) drmConfig;
    tokenClient = new DeviceInfo(context);
    tokenUrl = playbackParams.tokenOrUrl;
  }

  @Override
  protected Map<String, String> requestHeaders() {
    StageTracker.getInstance().track(this.sessionId, "Token","loading", "token url = " + tokenUrl);
    try {
      // Runs once per license post, because the parent calls requestHeaders inside
      // postLicenseRequest. Each key request therefore triggers a fresh token fetch.
      Map<String, String> requestHeaders = TokenProvider.getAuthHeaders(tokenUrl, tokenClient);
      StageTracker.getInstance().track(this.sessionId, "Token","OK", "headers = " + requestHeaders);
      return requestHeaders;
    } catch (Exception e) {
      StageTracker.getInstance().track(this.sessionId, "Token","KO", "token url = " + tokenUrl + " , error = " + e.toString());
      // The original exception passes through undeclared. The "KO" state just recorded has already
      // marked the session as failed in StageTracker.
      throw rethrow(e);
    }
  }

}
