/*
 * Binds the poster, title and progress bar of one clip tile to the holder and releases them on
 * unbind. Each view is found by id in the tile and cast to its type, and a missing id throws;
 * unbind clears the fields and the stored holder, so it works only once.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class EducationItemRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EducationItemRecycleAdapter.ViewHolder target;

  public EducationItemRecycleAdapter$ViewHolder_ViewBinding(EducationItemRecycleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EducationItemRecycleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mProgressBar = null;
  }
}
