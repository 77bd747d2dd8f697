/*
 * Binds the four view fields of a ListIAProductFragment to views found by resource id in its
 * inflated layout, and sets them back to null on unbind. ButterKnife.bind in the fragment's
 * onCreateView leads to this constructor.
 */
package com.media.its.mytvnet.gui.package_google;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ListIAProductFragment_ViewBinding implements Unbinder {
  private ListIAProductFragment target;

  public ListIAProductFragment_ViewBinding(ListIAProductFragment target, View source) {
    this.target = target;

    target.rvInAppPurchase = Utils.findRequiredViewAsType(source, R.id.rvInAppPurchase, "field 'rvInAppPurchase'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    // The view id flProrgress fills the field flProrgressBar. The two names differ, so renaming
    // either one means updating this line.
    target.flProrgressBar = Utils.findRequiredViewAsType(source, R.id.flProrgress, "field 'flProrgressBar'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ListIAProductFragment target = this.target;
    // Once target is cleared, another unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInAppPurchase = null;
    target.progressBar = null;
    target.tvEmpty = null;
    target.flProrgressBar = null;
  }
}
