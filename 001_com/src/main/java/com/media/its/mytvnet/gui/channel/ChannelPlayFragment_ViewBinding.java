/*
 * Binds the two view fields of ChannelPlayFragment to the views with ids view_pager and tab_layout
 * under the source view, typed as ViewPager and TabLayout, and sets both back to null on unbind.
 */
package com.media.its.mytvnet.gui.channel;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class ChannelPlayFragment_ViewBinding implements Unbinder {
  private ChannelPlayFragment target;

  public ChannelPlayFragment_ViewBinding(ChannelPlayFragment target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ChannelPlayFragment target = this.target;
    // Clearing target before the fields means a second unbind call finds it null and throws, so
    // each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mTabLayout = null;
  }
}
