/*
 * Fills the web view with the terms of use when the host activity is created. Unlike
 * TermsFragment, it sets no title and needs no particular host activity.
 */
package com.media.its.mytvnet.gui.menu;

import android.os.Bundle;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseWebViewFragment;

public class TermsContentFragment extends BaseWebViewFragment {

    public static final String TAG = "TermsFragment";

    public static TermsContentFragment initWebView() {
        Bundle args = new Bundle();
        TermsContentFragment fragment = new TermsContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundled terms string is loaded first; the loadUrl call right after starts loading
        // the online terms page in the same web view.
        getWebView().loadData(getString(R.string.terms_content), "text/html; charset=utf-8", "UTF-8");

        getWebView().loadUrl("https://media-portal.example/mobile/dieu-khoan-su-dung");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getUrl() {
        return "";
    }

}
