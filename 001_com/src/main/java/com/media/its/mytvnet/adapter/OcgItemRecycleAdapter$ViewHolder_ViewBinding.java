/*
 * Connects a game tile holder of the home row to its layout. The constructor looks up the image,
 * name text and progress bar by id and stores them in the holder. unbind() nulls them again.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class OcgItemRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OcgItemRecycleAdapter.ViewHolder target;

  public OcgItemRecycleAdapter$ViewHolder_ViewBinding(OcgItemRecycleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A lookup throws at once if an id is missing or has the wrong view class.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OcgItemRecycleAdapter.ViewHolder target = this.target;
    if (target == null) {
      // A repeated unbind ends here, because the first call already nulled target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mProgressBar = null;
  }
}
