/*
 * Fills the fragment's tab strip and pager fields from the inflated view and clears them again on
 * unbind. A missing or wrongly typed view makes the constructor fail rather than leave a null
 * field.
 */
package com.media.its.mytvnet.gui;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class WatchedFragment_ViewBinding<T extends WatchedFragment> implements Unbinder
{
    protected T target;

    public WatchedFragment_ViewBinding(T target, View view)
    {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        WatchedFragment target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
