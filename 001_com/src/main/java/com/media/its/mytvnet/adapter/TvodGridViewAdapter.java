/*
 * Feeds a grid of ChannelInfo thumbnails to an Android AdapterView, reusing cell views through a
 * Holder kept in each view's tag. getView inflates gridview_item_channel_tab_fragment only when no
 * convert view is offered. Holder.bind then loads the item's smartphone thumbnail with Glide, with
 * disk caching. When the load ends either way, the progress bar is hidden and the cell background
 * is set. On failure a default image is shown, and ApiRequestConfig.saveImageErrorState records
 * the thumbnail address with the channel type.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.media.its.mytvnet.model.ChannelInfo;

import java.util.List;

public class TvodGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelInfo> items;

    public TvodGridViewAdapter(Context context, List<ChannelInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // A null list yields an empty grid instead of an exception.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // Returns the ChannelInfo itself. Positions outside 0 to getCount()-1 make List.get throw.
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means there is nothing to recycle: inflate, look the views up once and keep
        // the Holder in the tag. Otherwise reuse the Holder stored earlier.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_channel_tab_fragment, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.bind(i);
        return view;
    }

    /**
     * Inner class, so bind can reach items and context of the enclosing adapter.
     */
    class Holder {
        @BindView(R.id.image_view)
        ImageView mImageView;
        @BindView(R.id.lock_layout)
        RelativeLayout mLockLayout;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;
        @BindView(R.id.timeshift_layout)
        RelativeLayout mTimeShiftLayout;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final int i) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Read once into a final local, so both Glide callbacks refer to the item bound at
            // this position.
            final ChannelInfo channelInfo = TvodGridViewAdapter.this.items.get(i);
            Glide.with(TvodGridViewAdapter.this.context).load(Uri.parse(channelInfo.getThumbnailSmartphone())).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The progress bar is hidden on both success and failure.
                    Holder.this.mProgressBar.setVisibility(View.GONE);
                    Holder.this.mImageView.setBackgroundResource(R.drawable.background_grid_item_tab_channel);
                    Holder.this.mImageView.setImageResource(R.drawable.image_default_horizontal);
                    ApiRequestConfig.saveImageErrorState(TvodGridViewAdapter.this.context, channelInfo.getThumbnailSmartphone(), channelInfo.getType());
                    // Returning true keeps the default image set above instead of Glide's error handling.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Holder.this.mProgressBar.setVisibility(View.GONE);
                    // The cell background is applied only after a load ends, here on success and
                    // above on failure.
                    Holder.this.mImageView.setBackgroundResource(R.drawable.background_grid_item_tab_channel);
                    return false;
                }
            }).into(this.mImageView);
        }
    }
}
