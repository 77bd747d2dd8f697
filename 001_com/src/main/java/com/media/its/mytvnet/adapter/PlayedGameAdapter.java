/*
 * Shows played games as grid_item_clip cells with a name and a Glide-loaded thumbnail, where a tap
 * opens that game's history detail screen. onCreateViewHolder inflates the cell and the ViewHolder
 * binds its views through ButterKnife. onBindViewHolder passes the position to
 * ViewHolder.bindItem, which reads games at that index. A null thumbnail skips the network load
 * and shows default artwork. Unlike the other game adapter, no outside click listener is involved.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.gui.cloud_game.DetailHistoryGameActivity;
import com.media.its.mytvnet.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class PlayedGameAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor overwrites this empty list with its argument, which may be null.
     */
    private List<CategoryItem> games = new ArrayList<>();

    public PlayedGameAdapter(Context context, List<CategoryItem> games) {
        this.games = games;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_clip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public void bindItemViewHolder(PlayedGameAdapter.ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bindItem never reads from it.
        return games == null ? 0 : games.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clip_image_view)
        ImageView mImageView;
        @BindView(R.id.clip_name)
        TextView mTextView;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(final int position) {
            final CategoryItem item = games.get(position);
            mTextView.setText(item.getName());
            RequestOptions requestOptions = new RequestOptions();
            // Only disk caching is set; with no placeholder, the cell keeps whatever drawable it
            // had until the new image arrives.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            String imgThumb = item.getThumbnail();

            //Glide Image
            if (imgThumb != null) {
                Glide.with(context).load(Uri.parse(item.getThumbnail()))
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                // On failure this hides the spinner, shows the default artwork and
                                // passes the thumbnail and category id to saveImageErrorState.
                                // Returning true keeps Glide from notifying the target.
                                mProgressBar.setVisibility(View.GONE);
                                mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                                ApiRequestConfig.saveImageErrorState(context, item.getThumbnail(), item.getCateId());
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                // Returning false lets Glide put the loaded drawable into
                                // mImageView.
                                mProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(mImageView);
            } else {
                // Clearing the view's pending Glide request keeps an earlier load for a recycled
                // cell from landing over the default artwork set below.
                Glide.with(context).clear(mImageView);
                mProgressBar.setVisibility(View.GONE);
                mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
            }

            // The position captured at bind time picks the game whose id and category id go into
            // the intent extras.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailHistoryGameActivity.class);
                    intent.putExtra("DetailGameId", games.get(position).getId());
                    intent.putExtra("DetailGameIdCate", games.get(position).getCateId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
