/*
 * Feeds one horizontal row of game tiles. Each tile shows a game's name and a thumbnail loaded
 * with Glide, and opens that game's detail fragment on tap. The home row holder first creates this
 * adapter with only a context, which leaves it empty. It then swaps in a new one built with the
 * category's items and id on each bind. Image load failures are reported through ApiRequestConfig
 * with the thumbnail and the item's category id.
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
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgDetailGameFragment;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

public class OcgItemRecycleAdapter extends RecyclerView.Adapter {
    /**
     * The context-only constructor keeps this empty default, so getItemCount gives zero; the other
     * constructor replaces it and may pass null, which also counts as zero.
     */
    private List<CategoryItem2> items = new ArrayList<>();
    private Context context;
    private String urlGetGame;
    /**
     * The category used for every tile's detail screen; it stays 0 with the context-only
     * constructor.
     */
    private int categoryId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored; every tile uses the same grid layout.
        return inflateViewHolder(viewGroup, i);
    }

    public OcgItemRecycleAdapter(Context context) {
        this.context = context;
    }

    public OcgItemRecycleAdapter(Context context, List<CategoryItem2> items, String urlGetGame, int categoryId) {
        this.items = items;
        this.context = context;
        this.urlGetGame = urlGetGame;
        this.categoryId = categoryId;
    }

    public ViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_cate_game, viewGroup, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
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

        public void bind(int position) {
            CategoryItem2 item = items.get(position);
            mTextView.setText(item.getName());

            // Tiles show the app drawable while loading, and Glide caches both the original and
            // the transformed image on disk.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.mytvnet);

            if (item.getThumbnail() != null) {
                Glide
                        .with(context)
                        .load(Uri.parse(item.getThumbnail()))
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            // Returning true tells Glide the failure is handled, so Glide does not
                            // apply its own error handling and the fallback image set here stays.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.GONE);
                                mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                                ApiRequestConfig.saveImageErrorState(context, item.getThumbnail(), item.getCateId());
                                return true;
                            }

                            // Returning false lets Glide go on to put the loaded drawable into
                            // mImageView; only the spinner is hidden here.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(mImageView);

            } else {
                // Clearing cancels any request still pending from this view's previous tile, so it
                // cannot overwrite the fallback image.
                Glide.with(context).clear(mImageView);
                mImageView.setImageResource(R.drawable.mytvnet);
            }

            // Opens details with the adapter's categoryId, not the item's own category id, which
            // the failure report above uses.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   ((BaseActivity) context).changeFragment(OcgDetailGameFragment.newInstance(items.get(position).getId(), categoryId), OcgDetailGameFragment.TAG);
                }
            });



        }

    }
}
