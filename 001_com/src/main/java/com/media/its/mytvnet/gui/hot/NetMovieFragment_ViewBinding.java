/*
 * Connects the annotated view fields of NetMovieFragment to the inflated layout. The constructor
 * looks up each of the five views by id, checks its type and assigns it to the fragment, and
 * unbind later clears them.
 */
package com.media.its.mytvnet.gui.hot;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class NetMovieFragment_ViewBinding implements Unbinder {
    private NetMovieFragment target;

    public NetMovieFragment_ViewBinding(NetMovieFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or has the wrong type; the quoted
        // field name labels that error.
        target.mDemoSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSlider'", SliderLayout.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.msSlider_parent = Utils.findRequiredViewAsType(source, R.id.slider_parent, "field 'msSlider_parent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NetMovieFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields lets the fragment drop its references to the destroyed view
        // hierarchy.
        target.mDemoSlider = null;
        target.mPagerIndicator = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.msSlider_parent = null;
    }
}
