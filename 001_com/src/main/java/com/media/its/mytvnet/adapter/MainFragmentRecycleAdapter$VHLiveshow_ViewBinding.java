/*
 * Finds the four views of a VHLiveshow row (slider, pager indicator, no-data frame and no-data
 * text) by id under the row's root view and stores them in the holder. unbind clears those fields
 * again. Binding comes first, and unbind works only once.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.media.its.mytvnet.R;

public class MainFragmentRecycleAdapter$VHLiveshow_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets this to null, which marks the binding as cleared.
   */
  private MainFragmentRecycleAdapter.VHLiveshow target;

  /**
   * A missing id or a view of the wrong type throws with the quoted field name, so the header
   * layout used for this row must contain all four ids.
   */
  public MainFragmentRecycleAdapter$VHLiveshow_ViewBinding(MainFragmentRecycleAdapter.VHLiveshow target,
      View source) {
    this.target = target;

    target.mDemoSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSlider'", SliderLayout.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
    target.no_data_layout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'no_data_layout'", FrameLayout.class);
    target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'no_data_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragmentRecycleAdapter.VHLiveshow target = this.target;
    // A repeated unbind throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDemoSlider = null;
    target.mPagerIndicator = null;
    target.no_data_layout = null;
    target.no_data_tv = null;
  }
}
