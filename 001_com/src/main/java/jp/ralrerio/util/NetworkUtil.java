/*
 * Checks connectivity through the ConnectivityManager, reads the Wi-Fi MAC address, and turns URL
 * query strings into Bundles or adds a parameter map to a URL. isOnline and isOffline build on
 * getNetworkInfo. The two URL helpers parse with java.net.URI and swallow syntax errors, returning
 * an empty Bundle or null.
 */
package jp.ralrerio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import jp.ralrerio.app.SharedApplication;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * NetWork に関するUtil.
 */
public class NetworkUtil {

    /**
     * private.
     */
    private NetworkUtil() {
    }

    /**
     * ネットワーク情報の取得.
     *
     * @return  ネットワーク情報
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) SharedApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active.
        return manager.getActiveNetworkInfo();
    }

    /**
     * ネットワークが接続可能かどうか.
     *
     * @return true 可能 false 不可能
     */
    public static boolean isOnline() {
        NetworkInfo info = getNetworkInfo();

        final ConnectivityManager cm =
                (ConnectivityManager) SharedApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only if a network is active and connected, so an active network that is still
        // connecting counts as offline.
        return (info != null && cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * ネットワークが接続不可能かどうか.
     *
     * @return true 不可能 false 可能
     */
    public static boolean isOffline() {
        return !isOnline();
    }

    /**
     * 接続しているネットワークのMACアドレスを取得.
     *
     * @return MACアドレス
     */
    public static String getConnectionMacAddress() {
        WifiManager wifi = (WifiManager) SharedApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Returns whatever address WifiInfo reports for the current connection.
        return info.getMacAddress();
    }

    /**
     * GETのURLパラメータを解析.
     *
     * @param uri URL
     * @return GETパスパラメータ
     */
    public static Bundle urlParamsToBundle(String uri) {
        final Bundle b = new Bundle();
        try {
            URI url = new URI(uri);
            // Only the query part is parsed, decoded as UTF-8.
            final List<NameValuePair> params = URLEncodedUtils.parse(url, "UTF-8");
            if (params != null && params.size() > 0) {
                for (final NameValuePair param : params) {
                    // putString overwrites repeated names, so for ?a=1&a=2 the Bundle holds a =
                    // "2".
                    b.putString(param.getName(), param.getValue());
                }
            }
        } catch (URISyntaxException e) {
            // A malformed URL leaves the Bundle empty instead of failing.
            Log.stackTrace(e);
        }
        return b;
    }

    /**
     * URLを構築する.
     * @param url URL
     * @param queryParameters GETパラメータ
     * @return URL
     */
    public static String getEncodedUrlWithGetQueryParameters(String url, Map<String, String> queryParameters) {
        String urlResult = null;
        try {
            URI targetUrl = new URI(url);

            // The URL is rebuilt piece by piece, so the existing query and fragment are copied raw
            // without double encoding, while the builder encodes the decoded path again.
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(targetUrl.getScheme());
            builder.authority(targetUrl.getAuthority());
            builder.path(targetUrl.getPath());
            builder.encodedQuery(targetUrl.getRawQuery());
            builder.encodedFragment(targetUrl.getRawFragment());

            for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            urlResult = builder.toString();
        } catch (URISyntaxException e) {
            // A malformed url returns null.
            Log.stackTrace(e);
        }
        return urlResult;
    }
}
