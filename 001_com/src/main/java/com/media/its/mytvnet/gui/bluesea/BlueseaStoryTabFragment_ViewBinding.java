/*
 * Connects a BlueseaStoryTabFragment to its tab layout and view pager through required lookups by
 * id and type, and unbind nulls both fields.
 */
package com.media.its.mytvnet.gui.bluesea;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class BlueseaStoryTabFragment_ViewBinding implements Unbinder {
  private BlueseaStoryTabFragment target;

  public BlueseaStoryTabFragment_ViewBinding(BlueseaStoryTabFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BlueseaStoryTabFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
