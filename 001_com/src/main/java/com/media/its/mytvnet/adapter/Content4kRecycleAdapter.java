/*
 * Lists 4K movies as poster cells and opens a movie's 4K info screen with the default player when
 * a cell is tapped. bindHolder loads the vertical poster with Glide and sets the movie name.
 * Failed loads show a default image and are recorded through ApiRequestConfig. A tap first writes
 * the movie's horizontal poster and name into CastOptionsProvider's static cast fields, then calls
 * MainActivity.openPlayerByDefault.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.gui.package_4k.Info4kFragment;
import com.media.its.mytvnet.model.Movie;

import java.util.List;

public class Content4kRecycleAdapter extends RecyclerView.Adapter<Content4kRecycleAdapter.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports zero items.
     */
    private List<Movie> movies;

    public Content4kRecycleAdapter(Context context, List<Movie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public ViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycle_item_movie, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    /**
     * Binding happens in the adapter rather than the holder, so the Glide listener reaches the
     * views through the holder passed in.
     */
    public void bindHolder(ViewHolder holder, int i){
        RequestOptions requestOptions = new RequestOptions();
        // DiskCacheStrategy.ALL keeps both the fetched poster and its decoded form in Glide's disk
        // cache.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        // Declared final so that the anonymous listener can use it to record a failed load.
        final Movie movie = movies.get(i);

        Glide.with(context)
            .load(Uri.parse(movie.getVerticalPoster()))
            .apply(requestOptions)
            .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    // The spinner is hidden on failure too, and the default VOD image replaces the
                    // poster.
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.mMovieImageView.setImageResource(R.drawable.bg_default_vod);
                    ApiRequestConfig.saveImageErrorState(context, movie.getVerticalPoster(), movie.getTypeId());
                    // Returning true stops Glide from also placing its error result over the
                    // default image set above.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.mProgressBar.setVisibility(View.GONE);
                    // Returning false lets Glide put the loaded poster into the image view itself.
                    return false;
                }
            })
            .into(holder.mMovieImageView);
        holder._movieName.setText(movies.get(i).getMovieName());
    }

    @Override
    public int getItemCount() {
        return movies != null ? movies.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.movie_image_view) ImageView mMovieImageView;
        @BindView(R.id.movie_name) TextView _movieName;
        @BindView(R.id.movie_text1) TextView _movieText1;
        @BindView(R.id.movie_text2) TextView _movieText2;
        @BindView(R.id.progressBar) ProgressBar mProgressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole cell is clickable here, not just the poster.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            final Movie movie = movies.get(pos);
            // The cast fields are filled before the player opens, so the cast code sees the tapped
            // movie's horizontal poster and name.
            CastOptionsProvider.castImageThumbnailUrl = movie.getHorizontalPoster();
            CastOptionsProvider.castName = movie.getMovieName();
            CastOptionsProvider.isPlay = true;
            ((MainActivity)context).openPlayerByDefault(Info4kFragment.newInstance(movie.getMovieId()+"", movie.getHorizontalPoster()), "MovieInfoFragment",
                    true, movie.getMovieId()+"",  movie.getMovieName(), 1,
                    movie.getHorizontalPoster(), movie.getTypeId());

        }
    }
}
