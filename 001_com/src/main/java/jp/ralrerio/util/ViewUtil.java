package jp.ralrerio.util;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * View helpers.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Releases a WebView when its screen is destroyed: stops it, takes it out of its parent (or
     * of root) and destroys it. A null webView does nothing.
     */
    public static void cleanupWebView(Context context, ViewGroup root, WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.setWebViewClient(null);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        } else if (root != null) {
            root.removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
