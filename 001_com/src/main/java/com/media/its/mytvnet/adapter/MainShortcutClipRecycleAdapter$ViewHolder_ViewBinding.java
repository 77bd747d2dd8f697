/*
 * Connects the image, name and progress views of one clip tile to the fields of
 * MainShortcutClipRecycleAdapter.ViewHolder, and clears them in unbind. Each lookup is by id in
 * source and requires that view type, so the tile layout must contain all three.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MainShortcutClipRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainShortcutClipRecycleAdapter.ViewHolder target;

  public MainShortcutClipRecycleAdapter$ViewHolder_ViewBinding(
      MainShortcutClipRecycleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainShortcutClipRecycleAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mProgressBar = null;
  }
}
