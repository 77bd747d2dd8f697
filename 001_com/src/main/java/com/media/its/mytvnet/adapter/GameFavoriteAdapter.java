/*
 * Fills each favourite cell with the game name and thumbnail, keeping its own reference to the
 * list so it reads the same items the parent counts. Thumbnails load through Glide with full disk
 * caching. A failed load falls back to the default vertical poster and is reported with the game's
 * category id, and a missing thumbnail leaves the cell without an image. Each bind sets a fresh
 * click listener on the image that starts the history detail activity with the game's id and
 * category id.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.List;

/**
 * Grid of favourite games shown with grid_item_clip and no placeholder, on the holders of
 * OcgItemRecycleAdapter. The favourites live in the account screen, so a tap opens the
 * stand-alone DetailHistoryGameActivity for that game.
 */
public class GameFavoriteAdapter extends OcgItemRecycleAdapter {
    private Context context;
    private List<CategoryItem2> games;

    /**
     * The list is kept by reference and not copied. A null list shows as empty.
     */
    public GameFavoriteAdapter(Context context, List<CategoryItem2> games) {
        // The last two parent arguments are passed as null and 0; this adapter does its own
        // inflation and binding in the overrides below.
        super(context, games, null, 0);
        this.games = games;
        this.context = context;
    }

    @Override
    public ViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_clip, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, final int position) {
        final CategoryItem2 item = games.get(position);
        holder.mTextView.setText(item.getName());
        RequestOptions requestOptions = new RequestOptions();
        // ALL keeps both the downloaded original and the resized image on disk, so reopening the
        // favourites grid can skip refetching.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (item.getThumbnail() != null) {
            Glide.with(context).load(Uri.parse(item.getThumbnail()))
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.mProgressBar.setVisibility(View.GONE);
                            holder.mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                            ApiRequestConfig.saveImageErrorState(context, item.getThumbnail(), item.getCateId());
                            // Returning true tells Glide the failure is handled, so it does not
                            // replace the default poster set just above.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.mImageView);
        } else {
            // Cancels any request still running for this recycled view and clears its image, so
            // another game's thumbnail cannot land in this cell later.
            Glide.with(context).clear(holder.mImageView);
            holder.mProgressBar.setVisibility(View.GONE);
        }

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game is looked up at tap time by the position captured when this cell was
                // bound.
                Intent intent = new Intent(context, DetailHistoryGameActivity.class);
                intent.putExtra(DetailHistoryGameActivity.DETAIL_GAME_ID, games.get(position).getId());
                intent.putExtra(DetailHistoryGameActivity.DETAIL_GAME_ID_CATE, games.get(position).getCateId());
                context.startActivity(intent);
            }
        });
    }
}
