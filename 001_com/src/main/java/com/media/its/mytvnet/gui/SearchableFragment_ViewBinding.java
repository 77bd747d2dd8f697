/*
 * ButterKnife binding for SearchableFragment. The constructor finds the tab layout, view pager,
 * edit text and button by id in the inflated root and assigns them to the fragment's fields,
 * throwing if one is missing or has the wrong type. unbind nulls those fields and clears its own
 * target, so a second unbind call throws IllegalStateException.
 */
package com.media.its.mytvnet.gui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class SearchableFragment_ViewBinding implements Unbinder {
    private SearchableFragment target;

    public SearchableFragment_ViewBinding(SearchableFragment target, View source) {
        this.target = target;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.searchEdt = Utils.findRequiredViewAsType(source, R.id.searchEdt, "field 'searchEdt'", EditText.class);
        target.searchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'searchBtn'", Button.class);
    }

    @Override
    public void unbind() {
        SearchableFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.searchEdt = null;
        target.searchBtn = null;
    }
}
