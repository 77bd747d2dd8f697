/*
 * Shows a list of CategoryItem games as tiles, each with a name and a Glide-loaded thumbnail. A
 * tap on a tile starts the history detail activity for that game. The RecyclerView callbacks
 * forward to small public inflate and bind helpers. Each holder's bind sets the text, the image
 * request and the click handler for one position.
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
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgDetailHistoryGameActivity;
import com.media.its.mytvnet.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class OcgPlayedGameAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor's list; a null list counts as zero items.
     */
    private List<CategoryItem> playedGames = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same clip grid layout, whatever the view type.
        return inflateViewHolder(parent, viewType);
    }

    public OcgPlayedGameAdapter(Context context, List<CategoryItem> playedGames) {
        this.playedGames = playedGames;
        this.context = context;
    }

    public ViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_clip, viewGroup, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return playedGames == null ? 0:playedGames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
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

        public void bind(int position) {
            CategoryItem item = playedGames.get(position);
            mTextView.setText(item.getName());

            RequestOptions requestOptions = new RequestOptions();
            // Only disk caching of both original and transformed images is set; unlike the home
            // row tiles, no placeholder is given.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            if (item.getThumbnail() != null) {
                Glide
                        .with(context)
                        .load(Uri.parse(item.getThumbnail()))
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            // The failure is reported with the thumbnail and the item's category
                            // id, and returning true stops Glide from replacing the fallback image
                            // with its own error handling.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.GONE);
                                mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                                ApiRequestConfig.saveImageErrorState(context, item.getThumbnail(), item.getCateId());
                                return true;
                            }

                            // Returning false leaves Glide to set the drawable; only the spinner
                            // is hidden here.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(mImageView);

            } else {
                // Clearing cancels a pending load from this view's previous item, and the view is
                // then left with no image at all.
                Glide.with(context).clear(mImageView);
                mImageView.setImageDrawable(null);
            }

            // The position is kept at bind time and used to look the item up again on tap.
            mImageView.setOnClickListener(v -> {
                openDetail(position, v);
            });
        }


        /**
         * Sends the game's id and category id as extras under the keys DetailGameId and
         * DetailGameIdCate, which the started activity receives.
         */
        private void openDetail(int position, View v) {
            Intent intent = new Intent(context, OcgDetailHistoryGameActivity.class);
            intent.putExtra("DetailGameId", playedGames.get(position).getId());
            intent.putExtra("DetailGameIdCate", playedGames.get(position).getCateId());
            context.startActivity(intent);
        }
    }
}
