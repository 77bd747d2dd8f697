/*
 * Fills the three view fields of a NotifyRecyclerAdapter.ViewHolder from one inflated notification
 * row and clears them again. The constructor finds each view by id and casts it to the field's
 * type, and ButterKnife throws if a view is missing or of another type. unbind nulls the same
 * fields and works only once per instance.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class NotifyRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotifyRecyclerAdapter.ViewHolder target;

  public NotifyRecyclerAdapter$ViewHolder_ViewBinding(NotifyRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target._linearRoot = Utils.findRequiredViewAsType(source, R.id.linear_root, "field '_linearRoot'", LinearLayout.class);
    target._img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field '_img_status'", ImageView.class);
    target._contentTV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field '_contentTV'", TextView.class);
  }

  @Override
  public void unbind() {
    NotifyRecyclerAdapter.ViewHolder target = this.target;
    // target is nulled right below, so a second unbind lands here and throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._linearRoot = null;
    target._img_status = null;
    target._contentTV = null;
  }
}
