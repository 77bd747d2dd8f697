/*
 * Binds _imgDesc, _btnLeft and _btnRight of VinaPromoRecycleAdapter.VHDetail by id when
 * constructed and sets them to null on unbind. findRequiredViewAsType throws, naming the field, if
 * an id is missing or the view has another type. A second unbind throws because target is already
 * cleared.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class VinaPromoRecycleAdapter$VHDetail_ViewBinding implements Unbinder {
  private VinaPromoRecycleAdapter.VHDetail target;

  public VinaPromoRecycleAdapter$VHDetail_ViewBinding(VinaPromoRecycleAdapter.VHDetail target,
      View source) {
    this.target = target;

    target._imgDesc = Utils.findRequiredViewAsType(source, R.id.img_package_desc, "field '_imgDesc'", ImageView.class);
    target._btnLeft = Utils.findRequiredViewAsType(source, R.id.button_left, "field '_btnLeft'", Button.class);
    target._btnRight = Utils.findRequiredViewAsType(source, R.id.button_right, "field '_btnRight'", Button.class);
  }

  @Override
  public void unbind() {
    VinaPromoRecycleAdapter.VHDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._imgDesc = null;
    target._btnLeft = null;
    target._btnRight = null;
  }
}
