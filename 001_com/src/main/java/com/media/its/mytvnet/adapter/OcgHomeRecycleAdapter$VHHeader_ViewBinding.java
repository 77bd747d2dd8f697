/*
 * Connects the banner header holder of the home list to its row layout. The constructor looks up
 * the slider, its page indicator and the empty-state frame and text by id and stores them in the
 * holder's fields. unbind() drops those references again.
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

public class OcgHomeRecycleAdapter$VHHeader_ViewBinding implements Unbinder {
  private OcgHomeRecycleAdapter.VHHeader target;

  public OcgHomeRecycleAdapter$VHHeader_ViewBinding(OcgHomeRecycleAdapter.VHHeader target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mDemoSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSlider'", SliderLayout.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
    target.no_data_layout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'no_data_layout'", FrameLayout.class);
    target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'no_data_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    OcgHomeRecycleAdapter.VHHeader target = this.target;
    if (target == null) {
      // A second unbind call ends here because the first one nulled target, so bindings can be
      // cleared only once.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mDemoSlider = null;
    target.mPagerIndicator = null;
    target.no_data_layout = null;
    target.no_data_tv = null;
  }
}
