/*
 * Binds the tab layout and view pager of BlueseaTabFragment by view id from the inflated root, and
 * sets both fields back to null on unbind.
 */
package com.media.its.mytvnet.gui.bluesea;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class BlueseaTabFragment_ViewBinding implements Unbinder {
  private BlueseaTabFragment target;

  public BlueseaTabFragment_ViewBinding(BlueseaTabFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent from the layout or the view
    // is not of the given type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BlueseaTabFragment target = this.target;
    // Unbind may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
