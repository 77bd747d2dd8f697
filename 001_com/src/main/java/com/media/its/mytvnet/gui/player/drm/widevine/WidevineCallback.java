/*
 * Runs DRM license and provisioning exchanges for the player. initialize must be called before any
 * request: it stores the license URL, renew URL and session ID, and builds the
 * HttpMediaDrmCallback used for provisioning. postLicenseRequest posts key requests with OkHttp,
 * adding headers from requestHeaders, logging both directions, passing response headers to
 * onResponseHeaders and returning the raw body. executeKeyRequest reports each attempt to
 * StageTracker and turns I/O failures into MediaDrmCallbackException. Subclasses hook in through
 * requestHeaders and onResponseHeaders.
 */
package com.media.its.mytvnet.gui.player.drm.widevine;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import okhttp3.Headers;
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
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.media.its.mytvnet.gui.player.drm.widevine.DrmSettings.DrmConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

@TargetApi(18)
public class WidevineCallback implements MediaDrmCallback {
    protected static final DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory("exo", null);
    /**
     * Static, so every instance shares one OkHttp client and its connection pool.
     */
    protected static final OkHttpClient httpClient = new OkHttpClient();
    public static String CUSTOM_DATA_VALUE_FORMAT = "{\"version\":\"1.0.0\",\"CxAuthenticationDataToken\":\"%s\",\"CxClientInfo\":{\"CxDeviceId\":\"%s\",\"DeviceType\":\"Handheld\",\"DrmClientVersion\":\"1.0.0\",\"DrmClientType\":\"Widevine-Android\"}}";
    protected String licenseUrl;
    protected HttpMediaDrmCallback drmCallback;
    protected String sessionId;
    protected String renewUrl;
    /**
     * Once enableRenew sets this, nothing shown clears it, so every later key request on this
     * instance is classed as RENEW.
     */
    protected boolean renewing;

    public void initialize(DrmConfig drmConfig, Context context) {
        licenseUrl = drmConfig.licenseUrl;
        renewUrl = drmConfig.renewUrl;
        drmCallback = new HttpMediaDrmCallback(licenseUrl, false, httpFactory);
        sessionId = drmConfig.sessionId;
    }

    public void enableRenew() {
        renewing = true;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) throws MediaDrmCallbackException {
        return this.drmCallback.executeProvisionRequest(uuid, provisionRequest);
    }

    /**
     * The default adds no headers. Subclasses return extra headers for each license post.
     */
    protected Map<String, String> requestHeaders() {
        return new HashMap();
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        String typeHeader = "application/octet-stream";
        // This is the prefix of the UUID that PlayerIntents picks for PLAYREADY. Those requests
        // accept text/xml; all others accept application/octet-stream.
        if (uuid.toString().startsWith("9a04f079")) {
            typeHeader = "text/xml";
        }

        // postLicenseRequest computes requestType again. Both calls agree because they read the
        // same renewing flag and request data.
        String requestType = this.requestType(request);
        StageTracker.getInstance().track(this.sessionId, "License Request", "loading", "request type = " + requestType);

        try {
            byte[] response = this.postLicenseRequest(typeHeader, request);
            StageTracker.getInstance().track(this.sessionId, "License Request", "OK", "response size = " + response.length);
            return response;
        } catch (IOException e) {
            StageTracker.getInstance().track(this.sessionId, "License Request", "KO", "request type = " + requestType + " , error = " + e.toString());
            // Only IOException is converted here. Runtime exceptions and other checked exceptions
            // thrown through rethrow pass up unchanged. The response code is 0 and the header map
            // is empty because no usable response exists at this point.
            throw new MediaDrmCallbackException(new DataSpec(Uri.parse(licenseUrl)), Uri.parse(licenseUrl), new HashMap<>(), 0, e);
        }
    }

    private String requestType(ExoMediaDrm.KeyRequest request) {
        int qsize = request.getData().length;
        if (this.renewing) {
            return "RENEW";
        } else {
            // Small payloads count as certificate requests. A 2-byte request gives CERTIFICATE,
            // and a request of 50 bytes or more gives LICENSE.
            return qsize < 50 ? "CERTIFICATE" : "LICENSE";
        }
    }

    private byte[] postLicenseRequest(String acceptResponseType, ExoMediaDrm.KeyRequest request) throws IOException {
        String requestType = this.requestType(request);

        int useRenewUrl;

        try {
            Request.Builder builder = new Request.Builder();
            // A RENEW request uses the renew URL only when one was configured. Without it, the
            // request goes to licenseUrl and is logged as "license".
            if (!"RENEW".equalsIgnoreCase(requestType) || this.renewUrl == null) {
                useRenewUrl = 0;
            } else {
                useRenewUrl = 1;
            }
            // Subclass headers are added first. The Accept and custom-data headers set afterwards
            // replace any same-named values, because header() overwrites.
            Iterator headerIterator = this.requestHeaders().entrySet().iterator();

            while(headerIterator.hasNext()) {
                Entry<String, String> entry = (Entry)headerIterator.next();
                builder.header(entry.getKey(), entry.getValue());
            }

            builder.header("Accept", acceptResponseType);
            builder.header("Conax-Custom-Data", CUSTOM_DATA_VALUE_FORMAT);
            byte[] postBytes = request.getData();
            String postType;
            if (useRenewUrl != 0) {
                postType = "renew";
            } else {
                postType = "license";
            }

            String postUrl;
            if (useRenewUrl != 0) {
                postUrl = this.renewUrl;
            } else {
                postUrl = this.licenseUrl;
            }

            Log.d("Cx.WidevineCallback", "Posting " + postType + " request - url=" + postUrl);
            // The body's media type is the same value as the Accept header.
            Request postRequest = builder.post(RequestBody.create(MediaType.parse(acceptResponseType), postBytes)).url(postUrl).build();
            // Only header names are logged, the values may carry auth tokens
            String requestHeaderNames = postRequest.headers().names().toString();
            Log.d("Cx.WidevineCallback", "Posting " + postType + " request - headers=" + requestHeaderNames);
            DebugUtils.logHex("Cx.WidevineCallback", postType + " hex dump=", postBytes);
            Response response = httpClient.newCall(postRequest).execute();
            Headers headers = response.headers();
            // Line breaks and tabs become spaces so the header dump fits on one log line.
            String headersDumpClean = headers.toString().replaceAll("(\\r|\\n|\\t)", " ").trim();
            Log.d("Cx.WidevineCallback", "Got " + postType + " response: code=" + response.code() + " size=" + response.body().contentLength() + " headers=" + headersDumpClean);
            Map<String, String> responseHeaders = parseHeaders(headers);
            this.onResponseHeaders(responseHeaders);
            String contentType = responseHeaders.get("content-type");
            // The body is read before the status check, so failed responses are dumped too: as
            // text for xml or json content types, and as hex otherwise.
            byte[] dumpBytes = response.body().bytes();
            if (contentType == null || (!contentType.contains("xml") && !contentType.contains("json"))) {
                DebugUtils.logHex("Cx.WidevineCallback", postType + " dump=", dumpBytes);
            } else {
                Log.d("Cx.WidevineCallback", postType + " dump=" + new String(dumpBytes));
            }

            // Any status other than 200, including other 2xx codes, fails with an IOException.
            if (response.code() != 200) {
                IOException ex = new IOException(postType + " request failed: " + response.code());
                Log.e("Cx.WidevineCallback", postType + " request failed", ex);
                throw ex;
            }

            return dumpBytes;
        } catch (Throwable throwable) {
            // Catching Throwable and rethrowing keeps the original type. The IOException above
            // reaches executeKeyRequest's catch, and anything else leaves as thrown.
            throw rethrow(throwable);
        }
    }

    private static Map<String, String> parseHeaders(Headers headers) {
        // Names are lowercased so lookups such as "content-type" work whatever case the server
        // used. Only one value is kept per name.
        Map<String, String> lowerCaseNameMap = new HashMap();
        Iterator nameIterator = headers.names().iterator();

        while(nameIterator.hasNext()) {
            String headerName = (String)nameIterator.next();
            lowerCaseNameMap.put(headerName.toLowerCase(), headers.get(headerName));
        }


        return lowerCaseNameMap;
    }

    /**
     * No-op hook. Subclasses can read the response headers, keyed by lowercase name, before the
     * body is returned.
     */
    protected void onResponseHeaders(Map<String, String> headers) {
    }

    // Rethrows any throwable without declaring it
    protected static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is. The
        // declared RuntimeException is never returned; it only lets callers write throw
        // rethrow(e).
        throw (T)x;
    }

}
