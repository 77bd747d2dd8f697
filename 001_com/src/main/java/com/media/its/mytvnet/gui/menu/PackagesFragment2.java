/*
 * Shows the product and payment pages in a web view hosted by AccountActivity. The fragment logs a
 * PackageList analytics event, builds the product URL from the current session and device id, and
 * installs PaymentWebViewClient, which watches navigations for configured outcome URLs. On
 * completion, session timeout or cancel, this screen is replaced by a fresh instance without a
 * back-stack entry, so the product page starts over.
 */
package com.media.its.mytvnet.gui.menu;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.gui.BaseWebViewFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.AppConfig;

import java.util.HashMap;

public class PackagesFragment2 extends BaseWebViewFragment {

    private AccountActivity activity;

    public static final String TAG = "PackagesFragment";

    public static PackagesFragment2 initWebView() {
        Bundle args = new Bundle();
        PackagesFragment2 fragment = new PackagesFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AccountActivity) getActivity();
        AnalyticsLogger.logEvent("PackageList", new HashMap<>());

        AppConfig appConfig = AppConfig.getInstance();
        // Example: product "P", session "S" and Android id "A" give
        // "P?session=S&manufacturer_id=A".
        String url = appConfig.getProduct() + "?session=" + appConfig.getSession() + "&manufacturer_id=" + MainApp.getAndroidId();
        // the session token is kept out of the log
        LogUtil.logInfo("PRODUCT LIST URL", appConfig.getProduct());
        getWebView().loadUrl(url);
        getWebView().setWebViewClient(new PaymentWebViewClient(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, and only when the host is an AccountActivity.
        if (getActivity() instanceof AccountActivity) {
            ((AccountActivity) getActivity()).setTitle(getString(R.string.fm_packages_title));
        }
    }

    @Override
    protected String getUrl() {
        return "";
    }

    /**
     * An inner class, so its callbacks can reach the outer fragment's activity field and its
     * initWebView factory.
     */
    public class PaymentWebViewClient extends WebViewClient {
        private Context context;

        public PaymentWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.logInfo("Payment url", url);
            AppConfig appConfig = AppConfig.getInstance();
            // the payment pages signal their outcome by redirecting to configured URLs
            if (url.equals(appConfig.getPaymentComplete()) ||
                    url.equals(appConfig.getTopupComplete())) {
                // After a payment or top-up completes, a re-auth dialog is shown and the list
                // reloads only once it succeeds; returning true stops the web view from loading
                // the completion URL.
                AppApi.showReAuthDialog(getActivity(), new ReAuthListener() {
                    @Override
                    public void onReAuthenSuccess() {
                        activity.changeFragmentNotAddBackStack(initWebView(), TAG);
                    }
                });
                return true;
            } else if (url.equals(appConfig.getSessionTimeout())) {
                // A session-timeout URL re-authenticates directly, without a dialog, and then
                // reloads the page with the new session.
                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                    @Override
                    public void onReAuthenSuccess() {
                        activity.changeFragmentNotAddBackStack(initWebView(), TAG);
                    }
                });
                return true;
            } else if (url.equals(appConfig.getCancel())) {
                // Cancel swaps the fragment but does not return true, so the return value comes
                // from the superclass.
                activity.changeFragmentNotAddBackStack(initWebView(), TAG);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
