/*
 * Binds DevicesFragment's six view fields and its three buttons to the inflated layout with
 * ButterKnife, and removes both in unbind. The retry, check-all and delete buttons have no fields
 * in the fragment. They are looked up only to attach debounced click listeners that forward to the
 * fragment's handlers, so their views are kept here for unbind.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  /**
   * Each view field here exists only so unbind can detach the listener it was given.
   */
  private View viewRetryButton;

  private View viewCheckAll;

  private View viewDelete;

  public DevicesFragment_ViewBinding(final DevicesFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has another type, so the layout must provide all
    // six ids.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    // An untyped lookup, because only a click listener is attached; the message names the handler
    // for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClicked'");
    viewRetryButton = view;
    // target is final so these anonymous listeners can call its handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_check_all, "method 'onCheckAllButtonClicked'");
    viewCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckAllButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delete, "method 'onDeleteButtonClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevicesFragment target = this.target;
    // Fails on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecycleView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;

    // Detaching the listeners drops the references from these views back to the fragment.
    viewRetryButton.setOnClickListener(null);
    viewRetryButton = null;
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
