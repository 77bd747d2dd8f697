/*
 * Connects a GameSuggestDetailAdapter.ViewHolder to the views of an inflated row and releases them
 * again. The constructor looks up each required view by id in the source view and assigns it to
 * the matching holder field. unbind clears those fields and the target reference, and it can
 * succeed only once per binding.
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

public class GameSuggestDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameSuggestDetailAdapter.ViewHolder target;

  public GameSuggestDetailAdapter$ViewHolder_ViewBinding(GameSuggestDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name goes into that error message.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.llKindGame = Utils.findRequiredViewAsType(source, R.id.llKindGame, "field 'llKindGame'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GameSuggestDetailAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mProgressBar = null;
    target.llKindGame = null;
  }
}
