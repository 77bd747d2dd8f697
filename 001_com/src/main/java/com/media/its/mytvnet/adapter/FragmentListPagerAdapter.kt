/*
 * Pages a ViewPager over the fragment list held in a LiveData, reading its current value on each
 * call, and records which fragment is the primary page. getItem and getCount need the LiveData to
 * hold a value; getCount throws NullPointerException when it is null.
 */
package com.media.its.mytvnet.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.LiveData
import androidx.viewpager.widget.PagerAdapter

class FragmentListPagerAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val fragmentsLiveData: LiveData<List<Fragment>>
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(i: Int): Fragment = fragmentsLiveData.value!!.get(i)

    override fun getCount() = fragmentsLiveData.value?.size ?: throw NullPointerException()

    override fun getItemPosition(obj: Any): Int {
        // Causes adapter to re-create all fragments on dataset changes.
        return PagerAdapter.POSITION_NONE
    }

    var currentFragment: Fragment? = null
        private set

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // This is an identity check, so the field changes only when the pager makes a different
        // object primary.
        if (currentFragment !== obj) {
            currentFragment = obj as Fragment
        }
        super.setPrimaryItem(container, position, obj)
    }

}
