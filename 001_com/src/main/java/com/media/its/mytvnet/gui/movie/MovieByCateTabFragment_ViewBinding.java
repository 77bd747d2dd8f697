/*
 * Binds MovieByCateTabFragment's tab layout and view pager by id to its fields. unbind clears both
 * fields, and a second call throws because the target reference is already gone.
 */
package com.media.its.mytvnet.gui.movie;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class MovieByCateTabFragment_ViewBinding implements Unbinder {
  private MovieByCateTabFragment target;

  public MovieByCateTabFragment_ViewBinding(MovieByCateTabFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MovieByCateTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
