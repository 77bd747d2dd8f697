/*
 * Fills the four view fields of an OcgGameSuggestDetailAdapter.ViewHolder (thumbnail, name,
 * loading spinner and the tile layout) from one inflated game tile, and clears them again. Each
 * view is found by id and cast to its field's type, and ButterKnife throws if a view is absent or
 * of another type. unbind nulls the fields and may run only once.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class OcgGameSuggestDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OcgGameSuggestDetailAdapter.ViewHolder target;

  public OcgGameSuggestDetailAdapter$ViewHolder_ViewBinding(
      OcgGameSuggestDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.llKindGame = Utils.findRequiredViewAsType(source, R.id.llKindGame, "field 'llKindGame'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OcgGameSuggestDetailAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mProgressBar = null;
    target.llKindGame = null;
  }
}
