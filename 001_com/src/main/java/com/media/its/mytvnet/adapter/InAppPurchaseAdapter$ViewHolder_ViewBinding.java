/*
 * Connects an InAppPurchaseAdapter.ViewHolder to its background image and price text by id,
 * throwing if either view is missing or of the wrong type. unbind clears both fields and the
 * target.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class InAppPurchaseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InAppPurchaseAdapter.ViewHolder target;

  public InAppPurchaseAdapter$ViewHolder_ViewBinding(InAppPurchaseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    InAppPurchaseAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivBackground = null;
    target.tvPrice = null;
  }
}
