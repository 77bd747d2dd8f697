/*
 * Wires the five view fields of an InAppPurchaseFragment to views found by resource id in its
 * inflated layout, and sets them back to null on unbind. The constructor fills the fields and
 * unbind clears them, so each binding object pairs one bind with at most one unbind.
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

public class InAppPurchaseFragment_ViewBinding implements Unbinder {
  private InAppPurchaseFragment target;

  public InAppPurchaseFragment_ViewBinding(InAppPurchaseFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes binding fail, with
    // the quoted field name in the error message.
    target.rvInAppPurchase = Utils.findRequiredViewAsType(source, R.id.rvInAppPurchase, "field 'rvInAppPurchase'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.flProrgressBar = Utils.findRequiredViewAsType(source, R.id.flProrgress, "field 'flProrgressBar'", FrameLayout.class);
    target.llContactSupport = Utils.findRequiredViewAsType(source, R.id.llContactSupport, "field 'llContactSupport'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InAppPurchaseFragment target = this.target;
    // A second unbind finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInAppPurchase = null;
    target.progressBar = null;
    target.tvEmpty = null;
    target.flProrgressBar = null;
    target.llContactSupport = null;
  }
}
