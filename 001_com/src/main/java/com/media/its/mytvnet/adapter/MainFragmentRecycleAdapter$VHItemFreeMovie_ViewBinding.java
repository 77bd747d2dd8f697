/*
 * Finds the five views of a VHItemFreeMovie row (title, description, inner list, no-data frame and
 * no-data text) by id under the row's root view and stores them in the holder. unbind clears those
 * fields again. Binding must happen before unbind, which works once only.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MainFragmentRecycleAdapter$VHItemFreeMovie_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets this to null, and a null here means the binding is
   * already cleared.
   */
  private MainFragmentRecycleAdapter.VHItemFreeMovie target;

  /**
   * Every lookup throws, naming the quoted field, when the id is missing or the view's type
   * differs, so the layout passed in must contain all five ids.
   */
  public MainFragmentRecycleAdapter$VHItemFreeMovie_ViewBinding(
      MainFragmentRecycleAdapter.VHItemFreeMovie target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.no_data_layout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'no_data_layout'", FrameLayout.class);
    target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'no_data_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragmentRecycleAdapter.VHItemFreeMovie target = this.target;
    // Calling unbind again throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mTvDesc = null;
    target.mRecycleView = null;
    target.no_data_layout = null;
    target.no_data_tv = null;
  }
}
