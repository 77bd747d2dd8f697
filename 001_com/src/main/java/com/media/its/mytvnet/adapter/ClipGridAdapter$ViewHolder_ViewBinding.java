/*
 * Binds a clip grid cell's image, name label and progress bar into its view holder fields, and
 * clears them again on unbind.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.media.its.mytvnet.R;

public class ClipGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClipGridAdapter.ViewHolder target;

  /**
   * Each lookup fails at once if the inflated cell lacks the id or the view has a different type,
   * so the layout and the holder fields must stay in step.
   */
  public ClipGridAdapter$ViewHolder_ViewBinding(ClipGridAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
    target.mTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
    target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ClipGridAdapter.ViewHolder target = this.target;
    // Unbinding twice throws instead of passing silently, because the target reference is dropped
    // on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mProgressBar = null;
  }
}
