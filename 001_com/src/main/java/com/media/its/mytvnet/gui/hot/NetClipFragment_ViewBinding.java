/*
 * Connects NetClipFragment's five view fields to the views of its inflated layout, then releases
 * them. The constructor looks up each id in the source view, casts the view to the field's type
 * and assigns it. unbind clears the fields and its own reference, so the fragment no longer holds
 * the views.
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

public class NetClipFragment_ViewBinding implements Unbinder {
    private NetClipFragment target;

    public NetClipFragment_ViewBinding(NetClipFragment target, View source) {
        this.target = target;

        // The description string names the field and is used in the error when the id is missing
        // or has the wrong type.
        target.mDemoSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSlider'", SliderLayout.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'mPagerIndicator'", PagerIndicator.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.msSlider_parent = Utils.findRequiredViewAsType(source, R.id.slider_parent, "field 'msSlider_parent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NetClipFragment target = this.target;
        // A second unbind returns here, because the first one cleared target.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mDemoSlider = null;
        target.mPagerIndicator = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.msSlider_parent = null;
    }

}
