/*
 * Connects the five views of a movie row to the fields of an AccountFragmentMovieRecycleApdater
 * ViewHolder, and disconnects them again. The constructor finds each view by id in the inflated
 * row, casts it to the field's type, and throws if an id is absent. unbind clears the holder
 * reference first and then nulls all five fields, so it can run only once per binding.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class AccountFragmentMovieRecycleApdater$ViewHolder_ViewBinding implements Unbinder {
    private AccountFragmentMovieRecycleApdater.ViewHolder target;

    public AccountFragmentMovieRecycleApdater$ViewHolder_ViewBinding(AccountFragmentMovieRecycleApdater.ViewHolder target,
                                                                     View source) {
        this.target = target;

        target.mMovieImageView = Utils.findRequiredViewAsType(source, R.id.movie_image_view, "field 'mMovieImageView'",
                ImageView.class);
        target._movieName = Utils.findRequiredViewAsType(source, R.id.movie_name, "field '_movieName'", TextView.class);
        target._movieText1 = Utils.findRequiredViewAsType(source, R.id.movie_text1, "field '_movieText1'",
                TextView.class);
        target._movieText2 = Utils.findRequiredViewAsType(source, R.id.movie_text2, "field '_movieText2'",
                TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'",
                ProgressBar.class);
    }

    @Override
    public void unbind() {
        AccountFragmentMovieRecycleApdater.ViewHolder target = this.target;
        // The target is null only after an earlier unbind, so the second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind sees null and throws.
        this.target = null;
        target.mMovieImageView = null;
        target._movieName = null;
        target._movieText1 = null;
        target._movieText2 = null;
        target.mProgressBar = null;
    }
}
