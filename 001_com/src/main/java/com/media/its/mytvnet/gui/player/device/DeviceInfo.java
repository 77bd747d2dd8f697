/*
 * Captures three device values once, at construction: the user agent from UserAgentProvider, the
 * platform fixed to "Android", and the ANDROID_ID read from secure settings through the context's
 * content resolver.
 */
package com.media.its.mytvnet.gui.player.device;

import android.content.Context;

public final class DeviceInfo {
  private final String userAgent;
  private final String deviceId;
  private final String platform;

  public DeviceInfo(Context context) {
    userAgent = UserAgentProvider.getUserAgent(context);
    platform = "Android";
    deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
  }

}
