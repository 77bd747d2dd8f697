/*
 * Shows channels as horizontal movie cards with a poster and name, and opens the tapped one
 * through ContentLauncher. Rows come either from a list passed in directly or from an ApiResponse
 * whose data loadMovies converts to Channel objects. onBindViewHolder draws each card from movies,
 * and each holder's click reads the same list at its current position.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.api.ContentLauncher;
import com.media.its.mytvnet.model.ApiResponse;
import com.media.its.mytvnet.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class MainShortcutMovieRecycleAdapter extends RecyclerView.Adapter<MainShortcutMovieRecycleAdapter.ViewHolder> {
    /**
     * Replaced wholesale by loadMovies. A null here counts as empty in getItemCount.
     */
    private List<Channel> movies;
    private ApiResponse movieCategory;
    private Context context;
    /**
     * One launcher per adapter, built from the adapter's context and shared by every holder.
     */
    private ContentLauncher movieLauncher;

    // Constructor
    public MainShortcutMovieRecycleAdapter(Context context) {
        this.context = context;
        movies = new ArrayList<>();
        movieLauncher = new ContentLauncher(context);
    }

    public MainShortcutMovieRecycleAdapter(Context context, List<Channel> movies) {
        this.context = context;
        this.movies = movies;
        movieLauncher = new ContentLauncher(context);
    }

    public MainShortcutMovieRecycleAdapter(Context context, ApiResponse movieCategory) {
        this.context = context;
        this.movieCategory = movieCategory;
        movies = new ArrayList<>();
        movieLauncher = new ContentLauncher(context);
        // Runs the conversion at once, so rows exist before the adapter is attached.
        loadMovies();
    }

    /**
     * Converts the response's untyped data into channels by writing it to JSON and reading it back
     * with a TypeToken for List<Channel>. Gson needs that full generic type to build Channel
     * elements. Any earlier list is replaced, not merged, and movieCategory must already be set.
     */
    public void loadMovies(){
        Gson gson = new Gson();
        // Serialised as an ArrayList, so the data is expected to be a list. A null data value
        // becomes the JSON null, which reads back as a null movies list.
        String dataJson = gson.toJson(movieCategory.getData(), ArrayList.class);
        java.lang.reflect.Type listType = new TypeToken<List<Channel>>() {}.getType();
        movies = gson.fromJson(dataJson, listType);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_movie, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Final so the listener below can read this channel's image url and type after the load
        // finishes.
        final Channel channel = movies.get(position);
        // Stays visible until one of the listener callbacks hides it.
        holder.mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(Uri.parse(channel.getImageUrl()))
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Hides the spinner, shows the fallback poster and records the failed
                        // image. Returning true keeps Glide from clearing the fallback poster.
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.mMovieImageView.setImageResource(R.drawable.bg_default_vod);
                        ApiRequestConfig.saveImageErrorState(
                                context, channel.getImageUrl(), channel.getType());
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.mProgressBar.setVisibility(View.GONE);
                        // Returning false lets Glide set the loaded drawable into the card as
                        // usual.
                        return false;
                    }
                })
                .into(holder.mMovieImageView);

        holder._movieName.setText(movies.get(position).getName());
    }

    public int getItemCount() {
        return (movies != null) ? movies.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole card takes taps, not only the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes back when the holder was removed or the data changed since the
            // last layout. Indexing movies with it would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Channel channel = movies.get(position);
            // Hands the channel's type and content id to ContentLauncher.openByType.
            movieLauncher.openByType(channel.getType(), movies.get(position).getContentId());
        }
    }
}
