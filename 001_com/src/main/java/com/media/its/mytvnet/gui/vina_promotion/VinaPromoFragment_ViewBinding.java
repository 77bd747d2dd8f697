/*
 * Connects VinaPromoFragment's annotated fields to views in its inflated layout and releases them
 * on unbind; ButterKnife.bind creates this binding. Each lookup throws if the ID is absent or the
 * view has another type, so every bound field is non-null after construction. unbind may run only
 * once.
 */
package com.media.its.mytvnet.gui.vina_promotion;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class VinaPromoFragment_ViewBinding implements Unbinder {
  private VinaPromoFragment target;

  public VinaPromoFragment_ViewBinding(VinaPromoFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception raised when the view cannot be found
    // or cast.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.retry_button, "field 'mRetryButton'", Button.class);
    target._TV_package_tips = Utils.findRequiredViewAsType(source, R.id.package_tips, "field '_TV_package_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VinaPromoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above.
    this.target = null;

    // Dropping these references lets the destroyed view hierarchy be collected while the fragment
    // object lives on.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mErrorLayout = null;
    target.mErrorTV = null;
    target.mProgressBar = null;
    target.mRetryButton = null;
    target._TV_package_tips = null;
  }
}
