/*
 * Fills a list of movie tiles from a list of Movie, each tile showing the movie's vertical poster
 * and name, and opens the movie's info screen on tap. RecyclerView calls onCreateViewHolder, which
 * inflates the tile and binds its views, then onBindViewHolder, which starts the Glide poster load
 * and sets the name. A tap writes the movie's horizontal poster and name into static fields of
 * CastOptionsProvider. It then asks the hosting MainActivity to open a MovieInfoFragment.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.gui.movie.MovieInfoFragment;
import com.media.its.mytvnet.model.Movie;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentMovieRecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Movie> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        bindItem(myHolder, position);
    }

    /**
     * Starts with an empty list of its own, so the adapter shows no tiles.
     */
    public MainFragmentMovieRecycleAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as given; a null list shows no tiles.
     */
    public MainFragmentMovieRecycleAdapter(Context context, List<Movie> items) {
        this.items = items;
        this.context = context;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_movie, parent, false);
        return new ViewHolder(view);
    }

    /**
     * No exception is caught here, so a failure while binding, such as a bad index, reaches
     * RecyclerView's bind call.
     */
    public void bindItem(final ViewHolder holder, int position) {

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        final Movie movie = items.get(position);
        // The URL is captured once so the failure callback records the same URL that was
        // requested.
        final String posterUrl = movie.getVerticalPoster();

        Glide.with(context)
                .load(Uri.parse(posterUrl))
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Fall back to the default image and remember the broken poster
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.mMovieImageView.setImageResource(R.drawable.bg_default_vod);
                        ApiRequestConfig.saveImageErrorState(context, posterUrl, movie.getTypeId());
                        // Returning true stops Glide from replacing the default image on failure.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The progress bar is hidden on success and on failure alike; returning
                        // false lets Glide set the drawable into mMovieImageView itself.
                        holder.mProgressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.mMovieImageView);

        // Only the name is filled; the two other text views keep whatever text the layout or an
        // earlier bind gave them.
        holder._movieName.setText(items.get(position).getMovieName());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.movie_image_view)
        ImageView mMovieImageView;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;
        @BindView(R.id.movie_name)
        TextView _movieName;
        @BindView(R.id.movie_text1)
        TextView _movieText1;
        @BindView(R.id.movie_text2)
        TextView _movieText2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the tile is no longer tied to an item, and returning here avoids
            // get(-1).
            final int selectedItemPos = getAdapterPosition();
            if (selectedItemPos == RecyclerView.NO_POSITION) {
                return;
            }
            // The tap ends with a cast of context to MainActivity, so the adapter must be built
            // with that activity.
            Movie item = items.get(selectedItemPos);

            // These fields are static and shared across the app, and they are written before
            // openPlayer is called, so anything that reads them during that call sees this movie's
            // values.
            CastOptionsProvider.castImageThumbnailUrl = item.getHorizontalPoster();
            CastOptionsProvider.castName = item.getMovieName();
            CastOptionsProvider.isPlay = true;

            ((MainActivity) context)
                    .openPlayer(MovieInfoFragment.newInstance("" + item.getMovieId(), item.getHorizontalPoster())
                            , "MovieInfoFragment",
                            true, "" + item.getMovieId(), item.getMovieName(), 1, item.getHorizontalPoster(), item.getTypeId());
        }
    }
}
