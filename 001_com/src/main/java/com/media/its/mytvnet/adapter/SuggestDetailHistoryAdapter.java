/*
 * Shows a RecyclerView grid of CategoryItem2 games, each row with a name and a Glide-loaded
 * thumbnail, plus a progress bar shown until the load ends. The adapter keeps the list, context
 * and click listener given at construction. onCreateViewHolder inflates grid_item_game, and
 * onBindViewHolder passes the position to ViewHolder.bind, which reads the item from the shared
 * list. Tapping a thumbnail starts DetailHistoryGameActivity with the game's id and category id,
 * then notifies the listener. A failed image load records the thumbnail address and game id
 * through ApiRequestConfig.saveImageErrorState.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.media.its.mytvnet.gui.cloud_game.DetailHistoryGameActivity;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

public class SuggestDetailHistoryAdapter extends RecyclerView.Adapter<SuggestDetailHistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor's list. When that list is null, getItemCount reports zero, so
     * bind is never reached.
     */
    private List<CategoryItem2> games = new ArrayList<>();
    /**
     * onClick calls this after startActivity without a null check, so it must be non-null for taps
     * to work.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Non-static, so bind can read the adapter's games and context.
     */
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

        public void bind(final int i) {
            final CategoryItem2 gameItem = games.get(i);
            mTextView.setText(gameItem.getName());
            // Shown again on every bind, because a recycled holder may have hidden it after its
            // previous load finished.
            mProgressBar.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.mytvnet);
            requestOptions.error(R.drawable.bg_default_vod_vertical);
            // Both callbacks return false, so Glide still applies its own outcome. On failure that
            // is the error drawable from requestOptions, the same one set by hand below.
            Glide.with(context).load(Uri.parse(gameItem.getThumbnail())).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                    ApiRequestConfig.saveImageErrorState(context, gameItem.getThumbnail(), gameItem.getId());
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailHistoryGameActivity.class);
                    // The extras use i, the position captured at bind time, while the listener
                    // below gets getAdapterPosition(), the holder's current position. Both match
                    // unless the list changes without a rebind.
                    intent.putExtra("DetailGameId", games.get(i).getId());
                    intent.putExtra("DetailGameIdCate", games.get(i).getCateId());
                    context.startActivity(intent);
                    // The AdapterView argument is null because a RecyclerView is not one, and the
                    // id passed is the clicked view's own id.
                    itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
                }
            });
        }
    }

    public SuggestDetailHistoryAdapter(Context context, List<CategoryItem2> list, AdapterView.OnItemClickListener onItemClickListener) {
        this.games = list;
        this.context = context;
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_game, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }
}
