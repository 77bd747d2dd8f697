/*
 * Fills SplashActivity's @BindView fields from the inflated view and clears them again.
 * ButterKnife.bind in onCreate finds this class by its name and calls the constructor with the
 * activity's decor view.
 */
package com.media.its.mytvnet.gui.init;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or has the wrong type; the quoted
        // field name is used in that message.
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.retry_button, "field 'mRetryButton'", Button.class);
        target.errorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'errorTV'", TextView.class);
        target.versionTV = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nulling target first makes a second unbind return early, so calling it twice is
        // harmless.
        SplashActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mErrorLayout = null;
        target.mProgressBar = null;
        target.mRetryButton = null;
        target.errorTV = null;
        target.versionTV = null;
    }
}
