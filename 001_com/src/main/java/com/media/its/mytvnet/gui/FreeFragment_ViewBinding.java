package com.media.its.mytvnet.gui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class FreeFragment_ViewBinding implements Unbinder {
  private FreeFragment target;

  public FreeFragment_ViewBinding(FreeFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.a(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.a(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }
}
