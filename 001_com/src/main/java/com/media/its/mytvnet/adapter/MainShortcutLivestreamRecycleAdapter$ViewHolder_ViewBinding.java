/*
 * Connects a livestream card holder to its views. The constructor finds each id in the row view
 * and stores it in the matching holder field. ButterKnife.bind in the holder's constructor reaches
 * this class by its name. unbind releases the holder once.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MainShortcutLivestreamRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainShortcutLivestreamRecycleAdapter.ViewHolder target;

  public MainShortcutLivestreamRecycleAdapter$ViewHolder_ViewBinding(
      MainShortcutLivestreamRecycleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or holds another view type, so the
    // card layout must contain all four.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.Liveshow_image_view, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.liveshow_name, "field 'mTextView'", TextView.class);
    target.live_layout = Utils.findRequiredViewAsType(source, R.id.icon_live, "field 'live_layout'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainShortcutLivestreamRecycleAdapter.ViewHolder target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.live_layout = null;
    target.mProgressBar = null;
  }
}
