/*
 * Looks up each of Package3GFragment's bound views by id in the inflated layout and stores it in
 * the matching field. unbind nulls those fields again and refuses a second call. No click handlers
 * are wired here, because the fragment sets its own listeners in onActivityCreated.
 */
package com.media.its.mytvnet.gui.menu;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class Package3GFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private Package3GFragment target;

  public Package3GFragment_ViewBinding(Package3GFragment target, View source) {
    this.target = target;

    // Every view is required: a missing id, or a view of another class, makes the lookup fail with
    // the quoted field name.
    target.mNetworksLayout = Utils.findRequiredViewAsType(source, R.id.networks_layout, "field 'mNetworksLayout'", LinearLayout.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    target.mDescTV = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTV'", TextView.class);
    target.mPSTV = Utils.findRequiredViewAsType(source, R.id.ps_tv, "field 'mPSTV'", TextView.class);
    target.mPackageGroup = Utils.findRequiredViewAsType(source, R.id.packageRadioGroup, "field 'mPackageGroup'", RadioGroup.class);
    target.regist_btn = Utils.findRequiredViewAsType(source, R.id.button_regist, "field 'regist_btn'", Button.class);
  }

  @Override
  public void unbind() {
    Package3GFragment target = this.target;
    // A second unbind throws rather than nulling fields of a fragment that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mNetworksLayout = null;
    target.mInfoLayout = null;
    target.mTitleTV = null;
    target.mDescTV = null;
    target.mPSTV = null;
    target.mPackageGroup = null;
    target.regist_btn = null;
  }
}
