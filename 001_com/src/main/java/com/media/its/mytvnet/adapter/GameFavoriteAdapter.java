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
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of favourite games shown with grid_item_clip. The favourites live in the account screen, so
 * a tap opens the stand-alone DetailHistoryGameActivity for that game.
 */
public class GameFavoriteAdapter extends RecyclerView.Adapter<GameFavoriteAdapter.ViewHolder> {
    private Context context;
    private List<CategoryItem2> games = new ArrayList<>();

    /**
     * The list is kept by reference and not copied. A null list shows as empty.
     */
    public GameFavoriteAdapter(Context context, List<CategoryItem2> games) {
        this.games = games;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_clip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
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
            mImageView = itemView.findViewById(R.id.clip_image_view);
            mTextView = itemView.findViewById(R.id.clip_name);
            mProgressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bindItem(final int position) {
            final CategoryItem2 item = games.get(position);
            mTextView.setText(item.getName());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            if (item.getThumbnail() != null) {
                Glide.with(context).load(Uri.parse(item.getThumbnail()))
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.GONE);
                                mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                                ApiRequestConfig.saveImageErrorState(context, item.getThumbnail(), item.getCateId());
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(mImageView);
            }

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailHistoryGameActivity.class);
                    intent.putExtra(DetailHistoryGameActivity.DETAIL_GAME_ID, games.get(position).getId());
                    intent.putExtra(DetailHistoryGameActivity.DETAIL_GAME_ID_CATE, games.get(position).getCateId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
