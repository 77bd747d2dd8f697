/*
 * Lists Movie items as rows built from recycle_item_movie. onBindViewHolder loads each movie's
 * vertical poster through Glide, shows a progress bar until the load ends, and sets the movie
 * name. A tap anywhere on the row uses the horizontal poster and name to fill static
 * CastOptionsProvider fields and sets its play flag. It then opens an AccountMovieInfoFragment
 * through the hosting BasePlayerActivity. The constructor's Context must be that activity, because
 * onClick casts it.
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
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.api.ImageErrorUtils;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.account.AccountMovieInfoFragment;
import com.media.its.mytvnet.model.Movie;

import java.util.List;

public class AccountFragmentMovieRecycleApdater
        extends RecyclerView.Adapter<AccountFragmentMovieRecycleApdater.ViewHolder> {

    private Context context;

    /**
     * May be null; getItemCount treats a null list as empty. The caller's list is kept, not
     * copied.
     */
    private List<Movie> movies;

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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Unlike the clip adapters, the whole row is clickable here, not just the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = this.getAdapterPosition();
            // While the holder is being removed or a change is not yet laid out, the position is
            // NO_POSITION (-1); movies.get(-1) would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final Movie movie = movies.get(position);

            // The cell shows the vertical poster, but the horizontal poster is what is handed to
            // casting and to the info fragment.
            CastOptionsProvider.castImageThumbnailUrl = movie.getHorizontalPoster();
            CastOptionsProvider.castName = movie.getMovieName();
            CastOptionsProvider.isPlay = true;

            ((BasePlayerActivity) context).openPlayer(AccountMovieInfoFragment.newInstance(String.valueOf(movie.getMovieId()), movie.getHorizontalPoster()),
                    "MovieInfoFragment", true, String.valueOf(movie.getMovieId()), movie.getMovieName(), 1, movie.getHorizontalPoster(), movie.getTypeId());
        }
    }

    public AccountFragmentMovieRecycleApdater(Context context, List<Movie> movies) {
        this.context = context;
        this.movies = movies;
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
        // ALL keeps both the source data and the decoded image in Glide's disk cache.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        final Movie movie = movies.get(position);
        String posterUrl = movie.getVerticalPoster();
        Glide.with(context).load(Uri.parse(posterUrl)).apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load hides the spinner and shows the default placeholder. It
                        // then reports the vertical poster URL and the movie's type id to
                        // ImageErrorUtils.
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.mMovieImageView.setImageResource(R.drawable.bg_default_vod);

                        ImageErrorUtils.saveImageErrorState(context, posterUrl, movie.getTypeId());
                        // True tells Glide the error is handled, so it does not replace the
                        // placeholder with its own error drawable.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.mProgressBar.setVisibility(View.GONE);
                        // False leaves it to Glide to set the drawable on the image view.
                        return false;
                    }
                })
                .into(holder.mMovieImageView);

        holder._movieName.setText(movies.get(position).getMovieName());
    }

    @Override
    public int getItemCount() {
        return movies != null ? movies.size() : 0;
    }
}
