/*
 * Connects a HotRecycleAdapter.VHDetail holder to its description image and left button by id, and
 * clears both on unbind. Each lookup throws if its view is missing or of the wrong type.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class HotRecycleAdapter$VHDetail_ViewBinding implements Unbinder {
  private HotRecycleAdapter.VHDetail target;

  public HotRecycleAdapter$VHDetail_ViewBinding(HotRecycleAdapter.VHDetail target, View source) {
    this.target = target;

    target._imgDesc = Utils.findRequiredViewAsType(source, R.id.img_package_desc, "field '_imgDesc'", ImageView.class);
    target._btnLeft = Utils.findRequiredViewAsType(source, R.id.button_left, "field '_btnLeft'", Button.class);
  }

  @Override
  public void unbind() {
    HotRecycleAdapter.VHDetail target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target._imgDesc = null;
    target._btnLeft = null;
  }
}
