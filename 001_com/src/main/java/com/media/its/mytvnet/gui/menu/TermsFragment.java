/*
 * Shows the terms of use in a web view hosted by InformationActivity, setting the host's title
 * before any content is loaded.
 */
package com.media.its.mytvnet.gui.menu;

import android.os.Bundle;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseWebViewFragment;
import com.media.its.mytvnet.gui.account.InformationActivity;

public class TermsFragment extends BaseWebViewFragment {

    private InformationActivity activity;
    public static final String TAG = "TermsFragment";

    public static TermsFragment initWebView() {
        Bundle args = new Bundle();
        TermsFragment fragment = new TermsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException under any host other than InformationActivity.
        activity = (InformationActivity) getActivity();

        activity.setTitle(getString(R.string.left_menu_term));

        // The bundled terms text is loaded first, and then a fixed online terms page is requested
        // in the same web view.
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
