/*
 * Shows content items as tiles with a title and a poster loaded by Glide. onBindViewHolder
 * delegates to the holder's bind, which reads the item at that position, starts the image request
 * with a placeholder and full disk caching, and hides the progress bar once the request succeeds
 * or fails. A failed load also shows a default image and reports the poster URL and type id
 * through ApiRequestConfig.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.model.ContentDetail2;

import java.util.List;

public class EducationGridAdapter extends RecyclerView.Adapter<EducationGridAdapter.ViewHolder> {

    private Context context;
    private List<ContentDetail2> games;

    public EducationGridAdapter(Context context, List<ContentDetail2> games) {
        this.context = context;
        this.games = games;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.clip_image_view)
        ImageView mImageView;
        @BindView(R.id.clip_name)
        TextView mTextView;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        @BindView(R.id.llKindGame)
        LinearLayout llKindGame;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * position comes straight from onBindViewHolder, so it indexes games as the list stands at
         * bind time.
         */
        public void bind(final int position) {
            final ContentDetail2 item = games.get(position);
            mTextView.setText(item.getContentName());

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.mytvnet);

            // Loading into mImageView replaces any earlier Glide request on that view, so a
            // recycled holder does not later receive the previous item's poster.
            Glide.with(context).load(Uri.parse(item.getHorizontalPoster()))
                    .apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException glideException, Object o, Target<Drawable> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                    ApiRequestConfig.saveImageErrorState(context, item.getHorizontalPoster(), item.getTypeId());
                    // Returning false lets Glide carry on with its own failure handling on the
                    // target after this callback.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    // Returning false lets Glide set the loaded drawable on the view as usual.
                    return false;
                }
            }).into(mImageView);

            // A new listener is attached on every bind, replacing the previous one on this view.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Thumbnail clicks are consumed without any action.
                }
            });
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return games == null ? 0 : games.size();
    }
}
