/*
 * Connects a movie card holder to its five views. The constructor finds each id in the row view
 * and stores it in the matching holder field; ButterKnife.bind in the holder's constructor reaches
 * this class by its name.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MainShortcutMovieRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainShortcutMovieRecycleAdapter.ViewHolder target;

  public MainShortcutMovieRecycleAdapter$ViewHolder_ViewBinding(
      MainShortcutMovieRecycleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup throws if the id is absent from the layout or has another view type, so the
    // card layout must hold all five.
    target.mMovieImageView = Utils.findRequiredViewAsType(source, R.id.movie_image_view, "field 'mMovieImageView'", ImageView.class);
    target._movieName = Utils.findRequiredViewAsType(source, R.id.movie_name, "field '_movieName'", TextView.class);
    target._movieText1 = Utils.findRequiredViewAsType(source, R.id.movie_text1, "field '_movieText1'", TextView.class);
    target._movieText2 = Utils.findRequiredViewAsType(source, R.id.movie_text2, "field '_movieText2'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainShortcutMovieRecycleAdapter.ViewHolder target = this.target;
    // unbind works once: it clears target before nulling the fields, and a later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMovieImageView = null;
    target._movieName = null;
    target._movieText1 = null;
    target._movieText2 = null;
    target.mProgressBar = null;
  }
}
