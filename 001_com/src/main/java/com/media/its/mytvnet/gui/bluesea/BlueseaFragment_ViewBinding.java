/*
 * Assigns the tab layout and view pager fields from the inflated layout and nulls them again on
 * unbind.
 */
package com.media.its.mytvnet.gui.bluesea;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class BlueseaFragment_ViewBinding implements Unbinder {
  private BlueseaFragment target;

  public BlueseaFragment_ViewBinding(BlueseaFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BlueseaFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    // Nulling target marks this binding as used up.
    this.target = null;
  }
}
