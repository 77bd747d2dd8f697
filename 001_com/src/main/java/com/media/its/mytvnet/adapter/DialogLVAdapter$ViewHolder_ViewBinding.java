/*
 * Binds the text and icon views of one dialog row to the holder and clears them on unbind. Each
 * lookup finds the view by id and casts it, throwing when absent, and a second unbind throws
 * IllegalStateException.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DialogLVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialogLVAdapter.ViewHolder target;

  public DialogLVAdapter$ViewHolder_ViewBinding(DialogLVAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogLVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
  }
}
