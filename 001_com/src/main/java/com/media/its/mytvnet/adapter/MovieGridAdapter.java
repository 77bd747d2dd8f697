/*
 * Feeds movie cards to a list-style view through BaseListAdapter, which supplies the items list
 * and context used here. getView inflates a card only when no recycled view is offered, and keeps
 * the card's ViewHolder in the view's tag. It then rebinds the holder to the position. bindData
 * loads the vertical poster with Glide and writes the movie name.
 */
package com.media.its.mytvnet.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.model.Movie;

public class MovieGridAdapter extends BaseListAdapter<Movie> {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MovieGridAdapter.ViewHolder holder;
        // A null convertView means no row is free to reuse, so a new card is inflated and its
        // views are looked up once.
        if (convertView == null) {
            // inflate the layout
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_movie, parent, false);
            holder = new MovieGridAdapter.ViewHolder(convertView);
            // Stores the holder on the view so a later reuse skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (MovieGridAdapter.ViewHolder) convertView.getTag();
        }
        // Runs for new and reused rows alike, so poster and name are rewritten for the current
        // position.
        holder.bindData(position);
        return convertView;
    }



    /**
     * A plain holder object, not a RecyclerView holder. It lives only as the tag of its row view.
     */
    class ViewHolder  {
        @BindView(R.id.movie_image_view)
        ImageView mMovieImageView;

        @BindView(R.id.movie_name)
        TextView _movieName;
        @BindView(R.id.movie_text1)
        TextView _movieText1;
        @BindView(R.id.movie_text2)
        TextView _movieText2;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int position) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            // items and context come from BaseListAdapter; position must index into items.
            final Movie movie = items.get(position);
            Glide.with(context)
                    .load(Uri.parse(movie.getVerticalPoster()))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Hides the spinner, swaps in the fallback poster and records the
                            // failed image. Returning true skips Glide's default failure path.
                            mProgressBar.setVisibility(View.GONE);
                            mMovieImageView.setImageResource(R.drawable.bg_default_vod);
                            ApiRequestConfig.saveImageErrorState(
                                    context, movie.getVerticalPoster(), movie.getTypeId());
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            // Returning false leaves Glide to set the poster into mMovieImageView.
                            return false;
                        }
                    })
                    .into(mMovieImageView);


            _movieName.setText(items.get(position).getMovieName());
        }
    }
}
