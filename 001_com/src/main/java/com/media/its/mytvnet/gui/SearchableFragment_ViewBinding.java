package com.media.its.mytvnet.gui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class SearchableFragment_ViewBinding implements Unbinder {
    private SearchableFragment target;

    /**
     * Each id has to exist in the given view with the stated type.
     */
    public SearchableFragment_ViewBinding(SearchableFragment target, View source) {
        this.target = target;
        target.mTabLayout = b_2.a(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = b_2.a(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.searchEdt = b_2.a(source, R.id.searchEdt, "field 'searchEdt'", EditText.class);
        target.searchBtn = b_2.a(source, R.id.searchBtn, "field 'searchBtn'", Button.class);
    }
}
