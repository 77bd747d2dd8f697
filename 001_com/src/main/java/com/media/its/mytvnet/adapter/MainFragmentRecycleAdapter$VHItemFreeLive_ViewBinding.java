/*
 * Finds the five views of a VHItemFreeLive row (inner list, title, description, no-data frame and
 * no-data text) by id under the row's root view and assigns them to the holder. unbind clears
 * those fields again. The constructor runs first, and unbind may run only once.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MainFragmentRecycleAdapter$VHItemFreeLive_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets this to null so that a later unbind can tell the
   * bindings are gone.
   */
  private MainFragmentRecycleAdapter.VHItemFreeLive target;

  /**
   * A missing id or a view of the wrong type throws, and the message carries the quoted field
   * name, so the shared row layout must hold all five ids.
   */
  public MainFragmentRecycleAdapter$VHItemFreeLive_ViewBinding(
      MainFragmentRecycleAdapter.VHItemFreeLive target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.no_data_layout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'no_data_layout'", FrameLayout.class);
    target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'no_data_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragmentRecycleAdapter.VHItemFreeLive target = this.target;
    // A second unbind throws instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTextView = null;
    target.mTvDesc = null;
    target.no_data_layout = null;
    target.no_data_tv = null;
  }
}
