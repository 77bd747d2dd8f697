/*
 * Shows a list of CategoryItem2 games as grid cells, each with a name, a thumbnail loaded by Glide
 * and a progress bar that is hidden once loading ends. onCreateViewHolder inflates the
 * grid_item_game row, and onBindViewHolder hands the position to ViewHolder.bindItem, which reads
 * the adapter's shared items list and context. Tapping a thumbnail first reports the click to the
 * supplied listener and then asks the hosting activity, which must be a BaseActivity, to open
 * DetailGameFragment for that game's id and category id.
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
import com.media.its.mytvnet.gui.cloud_game.DetailGameFragment;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

public class GameSuggestDetailAdapter extends RecyclerView.Adapter<GameSuggestDetailAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null;
     * getItemCount treats null as zero rows.
     */
    private List<CategoryItem2> items = new ArrayList();
    private AdapterView.OnItemClickListener itemClickListener;

    public GameSuggestDetailAdapter(Context context, List<CategoryItem2> items, AdapterView.OnItemClickListener itemClickListener) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_game, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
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
         * Reads items at the given position, so the list must not have shrunk since the row count
         * was last reported.
         */
        public void bindItem(int position) {
            final CategoryItem2 item = items.get(position);

            mTextView.setText(item.getName());
            RequestOptions requestOptions = new RequestOptions();
            // ALL caches both the downloaded data and the transformed result on disk, and the
            // placeholder shows while the request is pending.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.mytvnet);

            // The thumbnail string is parsed into a Uri, the listener runs when the load ends, and
            // the image goes into mImageView.
            Glide.with(context)
                    .load(Uri.parse(item.getThumbnail()))
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                            // Records the failing thumbnail string together with the item id
                            // through ApiRequestConfig.
                            ApiRequestConfig.saveImageErrorState(context, item.getThumbnail(), item.getId());

                            // Returning true keeps Glide from passing the failure on to the target.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into mImageView as
                            // usual.
                            mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(mImageView);

            // A new listener is set on every bind, replacing the one left from the row's previous
            // item.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets a null parent, the holder's current adapter position and
                    // the clicked view's id as the row id. The fragment change then reads items at
                    // the position captured at bind time, and the cast throws ClassCastException
                    // if context is not a BaseActivity.
                    itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
                    ((BaseActivity) context).changeFragment(DetailGameFragment.newInstance(items.get(position).getId(),
                            items.get(position).getCateId()), DetailGameFragment.TAG);
                }
            });
        }
    }
}
