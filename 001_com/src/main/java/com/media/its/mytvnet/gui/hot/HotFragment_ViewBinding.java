/*
 * Binds HotFragment's views with ButterKnife. The constructor looks up each of the seven @BindView
 * ids in the inflated view and assigns the matching fields, and unbind sets them back to null.
 * Utils.findRequiredViewAsType fails when an id is absent or its view has another type, and names
 * the quoted field in its message.
 */
package com.media.its.mytvnet.gui.hot;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class HotFragment_ViewBinding implements Unbinder {
  private HotFragment target;

  public HotFragment_ViewBinding(HotFragment target, View source) {
    this.target = target;

    // Each lookup writes directly into HotFragment's package-private fields, which is why those
    // fields are not private and this class sits in the same package.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.retry_button, "field 'mRetryButton'", Button.class);
    target._TV_package_tips = Utils.findRequiredViewAsType(source, R.id.package_tips, "field '_TV_package_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    HotFragment target = this.target;
    // unbind works only once: the first call clears target, so any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference here means the binding no longer keeps the fragment reachable once
    // its views are released.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mErrorLayout = null;
    target.mErrorTV = null;
    target.mProgressBar = null;
    target.mRetryButton = null;
    target._TV_package_tips = null;
  }
}
