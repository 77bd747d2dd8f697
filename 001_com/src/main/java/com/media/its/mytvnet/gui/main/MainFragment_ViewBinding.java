/*
 * Connects MainFragment's seven view fields to the views in its inflated layout, then releases
 * them on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which fails
 * if a view is missing or has the wrong type. unbind nulls the same fields and may succeed only
 * once.
 */
package com.media.its.mytvnet.gui.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.media.its.mytvnet.R;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View view) {
        this.target = target;
        // The quoted field description is used in the failure message when a required view cannot
        // be found or cast.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(view, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTV = Utils.findRequiredViewAsType(view, R.id.error_textview, "field 'mErrorTV'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mRetryButton = Utils.findRequiredViewAsType(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        target.mBtmNav = Utils.findRequiredViewAsType(view, R.id.bottom_navigation, "field 'mBtmNav'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // Clearing target before the fields makes any second unbind throw instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mErrorLayout = null;
        target.mErrorTV = null;
        target.mProgressBar = null;
        target.mRetryButton = null;
        target.mBtmNav = null;
    }
}
