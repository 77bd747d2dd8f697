/*
 * Binds and releases the twelve view fields of DetailInAppPurchaseFragment. The constructor looks
 * up each id in the inflated view and assigns the field, and unbind sets every field back to null.
 */
package com.media.its.mytvnet.gui.package_google;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DetailInAppPurchaseFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  private DetailInAppPurchaseFragment target;

  /**
   * Each lookup must find a view of the stated class under that id, or it throws; the quoted field
   * name is used in that error. flProrgressBar is bound from R.id.flProrgress, whose id differs
   * from the field name.
   */
  public DetailInAppPurchaseFragment_ViewBinding(DetailInAppPurchaseFragment target, View source) {
    this.target = target;

    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvChargePackage = Utils.findRequiredViewAsType(source, R.id.tvChargePackage, "field 'tvChargePackage'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.cbRenew = Utils.findRequiredViewAsType(source, R.id.cbRenew, "field 'cbRenew'", CheckBox.class);
    target.btBuyPackage = Utils.findRequiredViewAsType(source, R.id.btBuyPackage, "field 'btBuyPackage'", Button.class);
    target.btCancelPackage = Utils.findRequiredViewAsType(source, R.id.btCancelPackage, "field 'btCancelPackage'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvCheckBox = Utils.findRequiredViewAsType(source, R.id.tvCheckBox, "field 'tvCheckBox'", TextView.class);
    target.tvSumPrice = Utils.findRequiredViewAsType(source, R.id.tvSumPrice, "field 'tvSumPrice'", TextView.class);
    target.flProrgressBar = Utils.findRequiredViewAsType(source, R.id.flProrgress, "field 'flProrgressBar'", FrameLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.llCardDetail = Utils.findRequiredViewAsType(source, R.id.llCardDetail, "field 'llCardDetail'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DetailInAppPurchaseFragment target = this.target;
    // A second unbind throws IllegalStateException. The local copy lets this.target be cleared
    // before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetail = null;
    target.tvChargePackage = null;
    target.tvPrice = null;
    target.cbRenew = null;
    target.btBuyPackage = null;
    target.btCancelPackage = null;
    target.progressBar = null;
    target.tvCheckBox = null;
    target.tvSumPrice = null;
    target.flProrgressBar = null;
    target.tvEmpty = null;
    target.llCardDetail = null;
  }
}
