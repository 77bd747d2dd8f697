/*
 * Backs a ViewPager with an ordered list of BaseFragment pages and a parallel list of tab titles,
 * both filled through addFragment. The pager asks getItem, getCount and getPageTitle by index, so
 * index i of fragments must stay matched to index i of titles. setPrimaryItem records the fragment
 * the pager is currently showing, which callers read through getCurrentFragment.
 */
package com.media.its.mytvnet.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.its.mytvnet.gui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;
    private List<String> titles;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private Fragment currentFragment;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

    }

    /**
     * Appends to both lists in one step, which keeps their lengths and order in step.
     */
    public void addFragment(BaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Identity comparison: only a different fragment object replaces the stored one.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every object gets POSITION_UNCHANGED. No fragment is ever mapped back to an index.
        return POSITION_UNCHANGED;
    }
}
