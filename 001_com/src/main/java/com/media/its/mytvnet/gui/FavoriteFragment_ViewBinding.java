package com.media.its.mytvnet.gui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    // Both ids must exist in the layout inflated by onCreateView.
    target.mTabLayout = Utils.a(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.a(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }
}
