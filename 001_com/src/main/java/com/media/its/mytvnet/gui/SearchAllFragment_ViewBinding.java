/*
 * Binding class for SearchAllFragment. The constructor looks up the pager, search field and search
 * button in the inflated layout, and each one is required, so a missing id or wrong view type
 * fails at bind time. unbind nulls all three fields and drops the target; calling it a second time
 * throws IllegalStateException.
 */
package com.media.its.mytvnet.gui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class SearchAllFragment_ViewBinding implements Unbinder {
  private SearchAllFragment target;

  public SearchAllFragment_ViewBinding(SearchAllFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.searchEdt, "field 'searchEdt'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'searchBtn'", Button.class);
  }

  @Override
  public void unbind() {
    SearchAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mViewPager = null;
    target.searchEdt = null;
    target.searchBtn = null;
  }
}
