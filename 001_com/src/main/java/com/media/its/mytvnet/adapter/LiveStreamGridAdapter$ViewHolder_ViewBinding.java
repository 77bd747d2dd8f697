/*
 * Fills the four view fields of a live-stream grid cell holder: poster image, name text, live
 * badge and loading spinner. Each is found by id in the cell view, and unbind nulls them all.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class LiveStreamGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveStreamGridAdapter.ViewHolder target;

  public LiveStreamGridAdapter$ViewHolder_ViewBinding(LiveStreamGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.Liveshow_image_view, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.liveshow_name, "field 'mTextView'", TextView.class);
    // live_layout is an ImageView, so the icon_live view in the layout must be one.
    target.live_layout = Utils.findRequiredViewAsType(source, R.id.icon_live, "field 'live_layout'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LiveStreamGridAdapter.ViewHolder target = this.target;
    // Once target is null, a repeated unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.live_layout = null;
    target.mProgressBar = null;
  }
}
