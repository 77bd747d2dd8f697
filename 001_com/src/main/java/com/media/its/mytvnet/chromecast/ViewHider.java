package com.media.its.mytvnet.chromecast;

import android.view.View;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * UI controller that sets its bound view to GONE every time onMediaStatusUpdated() runs.
 */
public class ViewHider extends UIController {

    private final View view;

    public ViewHider(View view) {
        this.view = view;
    }

    @Override
    public void onMediaStatusUpdated() {

        view.setVisibility(View.GONE);

    }

}
