/*
 * Wires the movie tile's image, three text views and progress bar into a
 * MainFragmentMovieRecycleAdapter.ViewHolder and later clears them. The constructor looks up each
 * view by id and stores it in the matching field. unbind forgets the holder and nulls every field.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MainFragmentMovieRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MainFragmentMovieRecycleAdapter.ViewHolder target;

    public MainFragmentMovieRecycleAdapter$ViewHolder_ViewBinding(MainFragmentMovieRecycleAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, with the field's name in
        // the message.
        target.mMovieImageView = Utils.findRequiredViewAsType(source, R.id.movie_image_view, "field 'mMovieImageView'", ImageView.class);
        target._movieName = Utils.findRequiredViewAsType(source, R.id.movie_name, "field '_movieName'", TextView.class);
        target._movieText1 = Utils.findRequiredViewAsType(source, R.id.movie_text1, "field '_movieText1'", TextView.class);
        target._movieText2 = Utils.findRequiredViewAsType(source, R.id.movie_text2, "field '_movieText2'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MainFragmentMovieRecycleAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMovieImageView = null;
        target._movieName = null;
        target._movieText1 = null;
        target._movieText2 = null;
        target.mProgressBar = null;
    }
}
