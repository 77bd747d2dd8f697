/*
 * Feeds a grid of channel thumbnails from a list of ChannelInfo. getView inflates a cell only when
 * none is passed in for reuse, keeping each cell's Holder in the view tag, and Holder.bind then
 * loads the thumbnail with Glide and sets the overlays for the position. The progress bar is
 * hidden once the image loads or fails.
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

import java.util.ArrayList;

public class ChannelTabGridViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * May be null, in which case getCount reports 0.
     */
    private ArrayList<ChannelInfo> channels;

    public ChannelTabGridViewAdapter(Context context, ArrayList<ChannelInfo> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        if (channels != null) return channels.size();
        else return 0;
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;
        // A reused cell already carries its Holder in its tag, so only new cells pay for inflation
        // and view lookup; bind runs for every call because a reused cell still shows its previous
        // channel.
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

    class Holder {

        @BindView(R.id.lock_layout)
        RelativeLayout mLockLayout;

        @BindView(R.id.timeshift_layout)
        RelativeLayout mTimeShiftLayout;

        @BindView(R.id.image_view)
        ImageView mImageView;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Loads the channel thumbnail and sets the overlays; the lock overlay is always hidden,
         * and the timeshift overlay shows when the channel's getTvod value is non-zero.
         */
        public void bind(final int position) {
            // Bind thumbnail
            RequestOptions options = new RequestOptions();
            // DiskCacheStrategy.ALL keeps both the downloaded and the decoded image on disk for
            // later cells.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            final ChannelInfo channel = channels.get(position);
            Glide.with(context)
                    .load(Uri.parse(channel.getThumbnailSmartphone()))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the spinner is hidden, the default image is shown, and
                            // the failing URL and type are recorded. Returning true keeps Glide
                            // from notifying the target.
                            mProgressBar.setVisibility(View.GONE);
                            mImageView.setImageResource(R.drawable.bg_default_tv);
                            ApiRequestConfig.saveImageErrorState(context, channels.get(position).getThumbnailSmartphone(), channel.getType());
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the drawable into mImageView
                            // itself; only the spinner is handled here.
                            mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(mImageView);
            // Locked layout
            mLockLayout.setVisibility(View.GONE);

            // Time shift
            if (channels.get(position).getTvod() == 0)
                mTimeShiftLayout.setVisibility(View.GONE);
            else
                mTimeShiftLayout.setVisibility(View.VISIBLE);
        }
    }
}
