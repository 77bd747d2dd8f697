/*
 * Binds and releases the five view fields of InAppPurchaseAccountFragment. Views are looked up by
 * id in the constructor, and unbind sets each field back to null.
 */
package com.media.its.mytvnet.gui.package_google;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class InAppPurchaseAccountFragment_ViewBinding implements Unbinder {
  private InAppPurchaseAccountFragment target;

  /**
   * Each lookup must find a view of the stated class, or it throws with the quoted field name.
   * flProrgressBar comes from R.id.flProrgress.
   */
  public InAppPurchaseAccountFragment_ViewBinding(InAppPurchaseAccountFragment target,
      View source) {
    this.target = target;

    target.rvInAppPurchase = Utils.findRequiredViewAsType(source, R.id.rvInAppPurchase, "field 'rvInAppPurchase'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.flProrgressBar = Utils.findRequiredViewAsType(source, R.id.flProrgress, "field 'flProrgressBar'", FrameLayout.class);
    target.llContactSupport = Utils.findRequiredViewAsType(source, R.id.llContactSupport, "field 'llContactSupport'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InAppPurchaseAccountFragment target = this.target;
    // A second call throws IllegalStateException; the target is cleared before its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInAppPurchase = null;
    target.progressBar = null;
    target.tvEmpty = null;
    target.flProrgressBar = null;
    target.llContactSupport = null;
  }
}
