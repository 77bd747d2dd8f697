/*
 * Loads a fixed introduction page into the web view and titles whichever host activity is
 * attached. The host only has to be a BaseActivity, which is what lets more than one activity
 * reuse this fragment.
 */
package com.media.its.mytvnet.gui.menu;

import android.os.Bundle;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseWebViewFragment;
import com.media.its.mytvnet.gui.BaseActivity;

/**
 * Shows the introduction page in a web view inside InformationActivity or DocumentActivity.
 */
public class IntroductionFragment extends BaseWebViewFragment {

    private BaseActivity activity;
    public static final String TAG = "IntroductionFragment";

    /**
     * Factory that creates the fragment with an empty argument bundle; it takes no parameters.
     */
    public static IntroductionFragment initWebView() {
        Bundle args = new Bundle();
        IntroductionFragment fragment = new IntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is InformationActivity or DocumentActivity.
        activity = (BaseActivity) getActivity();

        activity.setTitle(getString(R.string.left_menu_introduce));

        getWebView().loadUrl("https://media-portal.example/mobile/gioi-thieu");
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
