/*
 * Shows game entries in a RecyclerView, each tile with the item's name and a thumbnail that Glide
 * loads from the item's thumbnail address. When loading ends, either way, the spinner is hidden.
 * On failure the tile shows default artwork and the address and item id are passed to
 * ApiRequestConfig.saveImageErrorState. Tapping a thumbnail first calls the OnItemClickListener
 * given to the constructor, then has the hosting BaseActivity show OcgDetailGameFragment for the
 * item's id and category id. The context is cast to BaseActivity on click, so it must be one.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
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
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgDetailGameFragment;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

public class OcgGameSuggestDetailAdapter extends RecyclerView.Adapter<OcgGameSuggestDetailAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument; if that is null, getItemCount
     * reports zero tiles.
     */
    private List<CategoryItem2> items = new ArrayList<>();

    private Context context;

    /**
     * Called on every thumbnail tap without a null check, so it must be supplied.
     */
    private AdapterView.OnItemClickListener itemClickListener ;

    public OcgGameSuggestDetailAdapter(Context context, List<CategoryItem2> items,
                                       AdapterView.OnItemClickListener itemClickListener) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public OcgGameSuggestDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_game, parent, false);
        return new OcgGameSuggestDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OcgGameSuggestDetailAdapter.ViewHolder holder, int position) {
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
         * Runs on each bind, so a recycled tile gets a new Glide request into its image view and a
         * new click listener that replaces the old one.
         */
        public void bindItem(final int position) {
            final CategoryItem2 item = items.get(position);
            mTextView.setText(item.getName());
            RequestOptions options = new RequestOptions();
            // Disk caching is set to ALL, so Glide may keep both the downloaded and the resized
            // image on disk; the app logo shows until the load ends.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.placeholder(R.drawable.mytvnet);
            Uri uri = Uri.parse(item.getThumbnail());
            Glide.with(context).load(uri)
                    .apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                 boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                    // Remember that this thumbnail failed to load
                    ApiRequestConfig
                            .saveImageErrorState(context, item.getThumbnail(), item.getId().intValue());
                    // Returning true stops Glide from replacing the default artwork with its own
                    // failure drawable.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                 Target<Drawable> target,
                                 DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    // Returning false lets Glide put the loaded drawable into mImageView itself;
                    // only the spinner is handled here.
                    return false;
                }
            })
                    .into(mImageView);

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AdapterView's callback is reused without an AdapterView: parent is null,
                    // position is the holder's current adapter position and the row id is the
                    // image view's resource id.
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
                    ((BaseActivity) context).changeFragment(
                            OcgDetailGameFragment.newInstance(items.get(position).getId().intValue(),items.get(position).getCateId().intValue()),
                            OcgDetailGameFragment.TAG);
                }
            });
        }

    }
}
