/*
 * Looks up MovieFragment's five bound views by id in the given root and assigns them to its
 * fields, failing if any view is missing or has the wrong type. unbind nulls those fields again
 * and throws if called a second time.
 */
package com.media.its.mytvnet.gui.movie;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class MovieFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target means the bindings have already been released.
     */
    private MovieFragment target;

    public MovieFragment_ViewBinding(MovieFragment target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name in its message if the id is not found
        // under source.
        target.mDemoSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSlider'", SliderLayout.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.msSlider_parent = Utils.findRequiredViewAsType(source, R.id.slider_parent, "field 'msSlider_parent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MovieFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDemoSlider = null;
        target.mPagerIndicator = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.msSlider_parent = null;

    }
}
