/*
 * Shows a list of games as grid cells, each with a name and a Glide-loaded thumbnail, where a tap
 * opens the game's history detail screen. onCreateViewHolder inflates grid_item_game and wraps it
 * in a ViewHolder, whose constructor binds its views through ButterKnife. onBindViewHolder hands
 * the position to ViewHolder.bindItem, which reads the item from gameList. A tap first starts
 * OcgDetailHistoryGameActivity and then reports the tap to the listener given to the constructor.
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
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgDetailHistoryGameActivity;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

public class OcgSuggestDetailHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * treats null as an empty list.
     */
    private List<CategoryItem2> gameList = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;


    public OcgSuggestDetailHistoryAdapter(Context context, List<CategoryItem2> gameList, AdapterView.OnItemClickListener itemClickListener) {
        this.gameList = gameList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row uses the same grid_item_game layout.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public void bindItemViewHolder(OcgSuggestDetailHistoryAdapter.ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0, so RecyclerView never calls onBindViewHolder and
        // gameList.get is never reached.
        return gameList == null ? 0 : gameList.size();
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(final int position) {
            // position must be in 0..size-1 of gameList as it is at bind time.
            final CategoryItem2 item = gameList.get(position);
            mTextView.setText(item.getName());
            // DiskCacheStrategy.ALL caches both the downloaded source and the decoded result, and
            // the mytvnet placeholder shows until the load ends.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.mytvnet);


            // The spinner is shown again on every bind, because a recycled cell may have hidden it
            // earlier; either listener callback hides it.
            mProgressBar.setVisibility(View.VISIBLE);
            //Glide Image
            Glide.with(context)
                    .load(Uri.parse(item.getThumbnail()))
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        // Hides the spinner, shows the default artwork and passes the thumbnail
                        // and game id to saveImageErrorState. Returning true keeps Glide from
                        // notifying the target.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            mProgressBar.setVisibility(View.GONE);
                            mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                            ApiRequestConfig.saveImageErrorState(context, item.getThumbnail(), item.getId());
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // Returning false lets Glide put the loaded drawable into mImageView
                            // as usual.
                            mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(mImageView);


            // The listener is replaced on every bind and captures this bind's position. The intent
            // extras use that captured index, while the callback below gets getAdapterPosition()
            // read at click time.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, OcgDetailHistoryGameActivity.class);
                    // Passes the game id and its category id under these two keys.
                    intent.putExtra("DetailGameId", gameList.get(position).getId());
                    intent.putExtra("DetailGameIdCate", gameList.get(position).getCateId());
                    context.startActivity(intent);

                    // The parent argument is null and the id is the clicked view's id.
                    // itemClickListener is called without a null check, so the constructor must be
                    // given a listener.
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
                }
            });

        }
    }
}
