package com.media.its.mytvnet.gui.menu;

import android.os.Bundle;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseWebViewFragment;
import com.media.its.mytvnet.gui.account.InformationActivity;

/**
 * Shows the introduction page in a web view inside InformationActivity.
 */
public class IntroductionFragment extends BaseWebViewFragment {

    private InformationActivity activity;
    public static final String TAG = "IntroductionFragment";

    /**
     * The empty bundle still makes getArguments() non-null.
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
        // The cast fails unless the host is InformationActivity.
        activity = (InformationActivity) getActivity();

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
