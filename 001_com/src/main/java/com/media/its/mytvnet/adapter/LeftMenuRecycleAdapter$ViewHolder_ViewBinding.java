/*
 * Binds the left-menu row holder's icon and checkable text view by id from the row view, and
 * clears both fields when unbound. Unbinding a second time throws IllegalStateException because
 * target is already null.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.widget.CheckableTextView;

public class LeftMenuRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeftMenuRecycleAdapter.ViewHolder target;

  public LeftMenuRecycleAdapter$ViewHolder_ViewBinding(LeftMenuRecycleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    // The view with this id must be a CheckableTextView or the lookup fails.
    target.mCheckableTextView = Utils.findRequiredViewAsType(source, R.id.checkable_text_view, "field 'mCheckableTextView'", CheckableTextView.class);
  }

  @Override
  public void unbind() {
    LeftMenuRecycleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mCheckableTextView = null;
  }
}
