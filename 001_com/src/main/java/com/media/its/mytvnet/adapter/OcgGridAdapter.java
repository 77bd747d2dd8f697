/*
 * Shows game entries in a RecyclerView, each tile with the item's name and a thumbnail that Glide
 * loads from the item's thumbnail address. The spinner is hidden when the load succeeds or fails.
 * On failure the tile gets default artwork and ApiRequestConfig.saveImageErrorState records the
 * address and item id. Tapping a thumbnail has the hosting BaseActivity show OcgDetailGameFragment
 * for the item's id. Unlike OcgGameSuggestDetailAdapter there is no external click callback, and
 * the category passed is always the constant 2. The context is cast to BaseActivity on click.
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
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgDetailGameFragment;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

public class OcgGridAdapter extends RecyclerView.Adapter<OcgGridAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument; a null list makes getItemCount return zero.
     */
    private List<CategoryItem2> items = new ArrayList<>();

    private Context context;

    public OcgGridAdapter(Context context, List<CategoryItem2> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public OcgGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_game, parent, false);
        return new OcgGridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OcgGridAdapter.ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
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

        /**
         * Called from onBindViewHolder on each bind, so a recycled tile's image request and click
         * listener are replaced every time.
         */
        public void bindItem(final int position) {
            final CategoryItem2 item = items.get(position);
            mTextView.setText(item.getName());
            RequestOptions options = new RequestOptions();
            // ALL lets Glide keep both the original and the resized image on disk; the logo
            // placeholder stays until loading ends.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.placeholder(R.drawable.mytvnet);
            Uri uri = Uri.parse(item.getThumbnail());
            Glide.with(context).load(uri)
                    .apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                 boolean isFirstResource) {
                    // Hidden here and in onResourceReady, so the spinner goes away however the
                    // load ends.
                    mProgressBar.setVisibility(View.GONE);
                    mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                    // Remember that this thumbnail failed to load
                    ApiRequestConfig
                            .saveImageErrorState(context, item.getThumbnail(), item.getId().intValue());
                    // Returning true stops Glide from replacing the default artwork afterwards.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                 Target<Drawable> target,
                                 DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    // false leaves it to Glide to put the loaded drawable into mImageView.
                    return false;
                }
            })
                    .into(mImageView);

            // position is the value captured when the tile was bound, and the click uses it to
            // find the item.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).changeFragment(
                            OcgDetailGameFragment.newInstance(items.get(position).getId().intValue(),2),
                            OcgDetailGameFragment.TAG);
                }
            });
        }

    }
}
