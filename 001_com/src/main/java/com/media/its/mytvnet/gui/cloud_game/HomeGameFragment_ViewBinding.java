/*
 * Assigns HomeGameFragment's tab layout and pager fields from the inflated view in the
 * constructor. unbind clears both fields and throws if it is called a second time.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class HomeGameFragment_ViewBinding implements Unbinder {
  private HomeGameFragment target;

  public HomeGameFragment_ViewBinding(HomeGameFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
