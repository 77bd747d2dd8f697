/*
 * Binds a 4K movie cell's poster, name, two text lines and progress bar into its view holder
 * fields, and nulls them on unbind.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.media.its.mytvnet.R;

public class Content4kRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private Content4kRecycleAdapter.ViewHolder target;

  public Content4kRecycleAdapter$ViewHolder_ViewBinding(Content4kRecycleAdapter.ViewHolder target,
      View source) {
    // The target is kept so that unbind can reset the five fields set below.
    this.target = target;

    // Every lookup is required: if the movie layout lacks one of these ids, or it has another view
    // type, building the holder throws with the field name in the message.
    target.mMovieImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_image_view, "field 'mMovieImageView'", ImageView.class);
    target._movieName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_name, "field '_movieName'", TextView.class);
    target._movieText1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_text1, "field '_movieText1'", TextView.class);
    target._movieText2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_text2, "field '_movieText2'", TextView.class);
    target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    Content4kRecycleAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMovieImageView = null;
    target._movieName = null;
    target._movieText1 = null;
    target._movieText2 = null;
    target.mProgressBar = null;
  }
}
