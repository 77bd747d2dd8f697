/*
 * Turns an auth token string into HTTP headers for player requests, choosing by the token's form.
 * A string that java.net.URL cannot parse is returned as the nv-authorizations header. A URL
 * containing contentId or contentRef is fetched with a blocking GET, and its JSON reply names the
 * header. A URL containing accountid ends in an exception, and any other URL yields an empty map.
 * Because of the blocking call, the method cannot run on Android's main thread.
 */
package com.media.its.mytvnet.gui.player.auth;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.media.its.mytvnet.gui.player.device.DeviceInfo;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenProvider {
  private static final String LOG_TAG = "Cx.TokenProvider";
  /**
   * One client is shared by every call, so its connection pool is reused across token lookups.
   */
  private static final OkHttpClient httpClient = new OkHttpClient();

  public static Map<String, String> getAuthHeaders(String authToken, DeviceInfo deviceInfo) throws Exception {
    // A value that is not a URL is sent directly as the authorization header
    boolean isPlainToken = true;
    try {
      new URL(authToken);
      isPlainToken = false;
    } catch (Exception ex) {
      // not a URL
    }
    if (isPlainToken) {
      Map<String, String> headers = new HashMap<>();
      headers.put("nv-authorizations", authToken);
      return headers;
    }
    // Auth token is preauth token request url
    if (authToken.contains("contentId") || authToken.contains("contentRef")) {
      Request.Builder builder = new Request.Builder();
      builder.get().url(authToken);
      Request request = builder.build();
      Log.d(LOG_TAG, "Invoking preauth token request to " + request);

      Response preAuthResponse = httpClient.newCall(request).execute();
      Log.d(LOG_TAG, "Got preauth token response: code=" + preAuthResponse.code());

      // string() reads the whole body into memory and closes the response.
      String preauthBody = preAuthResponse.body().string();
      Log.d(LOG_TAG, "Preauth token response: body=" + preauthBody);

      JSONObject tokenData = new JSONObject(preauthBody);
      Map<String, String> headers = new HashMap<>();
      // A reply {"preAuthToken":"x"} yields PreAuthorization: x. Otherwise
      // {"headerName":"H","headerValue":"v"} yields H: v, and getString throws if either key is
      // missing.
      if (tokenData.has("preAuthToken")) {
        headers.put("PreAuthorization", tokenData.getString("preAuthToken"));
      } else {
        headers.put(tokenData.getString("headerName"), tokenData.getString("headerValue"));
      }
      return headers;
    }
    if( authToken.contains("accountid")) {
      URL url = new URL(authToken);
      StringBuilder accountIdUrl = new StringBuilder();
      accountIdUrl.append("http://");
      accountIdUrl.append(url.getHost());
      accountIdUrl.append(":");
      accountIdUrl.append(url.getPort());
      accountIdUrl.append("/authtoken/default?");
      String[] parameters = url.getQuery().split("[&]");
      for(String param : parameters) {
        String[] pair = param.split("[=]");
        if(pair[0].equalsIgnoreCase("accountId")) {
          accountIdUrl.append("accountid").append("=");
          accountIdUrl.append(pair[1]);
        }
      }
      throw new Exception("Missing accountId");
    } else {
      // No marker matched, so the caller gets no auth headers to add.
      return new HashMap<>();
    }
  }
}
