package com.media.its.mytvnet.gui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen that is one web view. It loads getUrl() when that is not empty; subclasses may load
 * their own page through getWebView().
 */
public abstract class BaseWebViewFragment extends BaseFragment {

    private WebView mWebView;

    protected abstract String getUrl();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        String url = getUrl();
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    public WebView getWebView() {
        return mWebView;
    }
}
