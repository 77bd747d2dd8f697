/*
 * Binds the image, title, progress bar and layout of one game tile to the holder and clears them
 * on unbind. Each lookup finds the view by id inside the tile and casts it to the given type,
 * throwing if the id is absent.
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

public class EducationGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EducationGridAdapter.ViewHolder target;

  public EducationGridAdapter$ViewHolder_ViewBinding(EducationGridAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.llKindGame = Utils.findRequiredViewAsType(source, R.id.llKindGame, "field 'llKindGame'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EducationGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above instead of clearing the
    // fields twice.
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mProgressBar = null;
    target.llKindGame = null;
  }
}
