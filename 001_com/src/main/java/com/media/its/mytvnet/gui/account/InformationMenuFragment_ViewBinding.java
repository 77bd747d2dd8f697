/*
 * Looks up the required RecyclerView by id in the source tree and stores it in the fragment's
 * rvInfo field. unbind clears that field and throws IllegalStateException when the bindings were
 * already cleared.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class InformationMenuFragment_ViewBinding implements Unbinder {
  private InformationMenuFragment target;

  public InformationMenuFragment_ViewBinding(InformationMenuFragment target, View source) {
    this.target = target;

    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rvInfo, "field 'rvInfo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InformationMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInfo = null;
  }
}
