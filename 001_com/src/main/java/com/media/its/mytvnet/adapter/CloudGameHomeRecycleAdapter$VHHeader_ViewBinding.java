/*
 * Binds the cloud game header's slider, page indicator, no-data frame and no-data text into
 * VHHeader's fields, and clears them on unbind.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.media.its.mytvnet.R;

public class CloudGameHomeRecycleAdapter$VHHeader_ViewBinding implements Unbinder {
  private CloudGameHomeRecycleAdapter.VHHeader target;

  public CloudGameHomeRecycleAdapter$VHHeader_ViewBinding(CloudGameHomeRecycleAdapter.VHHeader target,
      View source) {
    // The target is kept so that unbind can later null the same four fields.
    this.target = target;

    // Every view is required: a missing id or a view of another type makes this constructor throw,
    // naming the field in the message.
    target.mDemoSlider = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSlider'", SliderLayout.class);
    target.mPagerIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
    target.no_data_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'no_data_layout'", FrameLayout.class);
    target.no_data_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'no_data_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudGameHomeRecycleAdapter.VHHeader target = this.target;
    // A second unbind throws, because the first one has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDemoSlider = null;
    target.mPagerIndicator = null;
    target.no_data_layout = null;
    target.no_data_tv = null;
  }
}
