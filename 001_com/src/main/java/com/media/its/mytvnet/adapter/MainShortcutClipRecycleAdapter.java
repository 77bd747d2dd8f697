/*
 * Shows clips as image tiles with names, taken from a list of Channel objects, and opens the
 * chosen item when its image is tapped. onBindViewHolder passes through bindClip to
 * ViewHolder.bind, which sets the name and loads the image with Glide. A tap reads the item at the
 * holder's current adapter position. It then either shows a game detail fragment or hands the
 * item's type and id to ContentLauncher.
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

import androidx.annotation.NonNull;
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
import com.media.its.mytvnet.api.ContentLauncher;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.cloud_game.DetailGameFragment;
import com.media.its.mytvnet.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class MainShortcutClipRecycleAdapter extends RecyclerView.Adapter<MainShortcutClipRecycleAdapter.ViewHolder> {

    private Context context;

    /**
     * Built once from the adapter's context and used for every tap that is not a game.
     */
    private ContentLauncher actionHandler;
    /**
     * Starts empty, so the one-argument constructor gives zero tiles. The two-argument constructor
     * replaces it with the caller's list, which may be null.
     */
    private List<Channel> clips = new ArrayList<Channel>();

    public MainShortcutClipRecycleAdapter(final Context context) {
        this.context = context;
        this.actionHandler = new ContentLauncher(this.context);
    }

    /**
     * Keeps the caller's list as given; getItemCount treats null as zero tiles.
     */
    public MainShortcutClipRecycleAdapter(final Context context, List<Channel> list) {
        this.clips = list;
        this.context = context;
        this.actionHandler = new ContentLauncher(this.context);
    }

    /**
     * An inner class, so it reads the adapter's clips and context directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.clip_name)
        TextView mTextView;

        @BindView(R.id.clip_image_view)
        ImageView mImageView;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the image view gets the listener; the name text has none here.
            mImageView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // A holder whose position cannot be determined, for example during a pending update,
            // ignores the tap. The game branch below needs the context to be a BaseActivity.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // type 44 opens the cloud game detail screen
            if (clips.get(getAdapterPosition()).getType() == 44) {
                ((BaseActivity) context).changeFragment(DetailGameFragment.newInstance(clips.get(getAdapterPosition()).getId(),
                        clips.get(getAdapterPosition()).getCateId()), DetailGameFragment.TAG);
            } else {
                // Every other type goes to ContentLauncher.openByType with the clip's type and id.
                actionHandler.openByType(clips.get(getAdapterPosition()).getType(), clips.get(getAdapterPosition()).getId());
            }

        }

        /**
         * Runs for every bind, including recycled holders, so it resets the name and shows the
         * progress bar before the new image load.
         */
        public void bind(int position) {
            final Channel clip = clips.get(position);
            mTextView.setText(clip.getName());
            mProgressBar.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Both outcomes hide the progress bar. A failure shows the vertical VOD placeholder
            // and reports the URL and type, and returns true so Glide keeps that placeholder.
            // Success returns false, which leaves Glide's own handling in place.
            Glide.with(context).load(Uri.parse(clip.getImageUrl())).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                    ApiRequestConfig.saveImageErrorState(context, clip.getImageUrl(), clip.getType());
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(mImageView);
        }
    }

    @NonNull
    @Override
    public MainShortcutClipRecycleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MainShortcutClipRecycleAdapter.ViewHolder holder, int position) {
        bindClip(holder, position);
    }

    public MainShortcutClipRecycleAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_clip, parent, false);

        return new MainShortcutClipRecycleAdapter.ViewHolder(view);
    }

    public void bindClip(MainShortcutClipRecycleAdapter.ViewHolder holder, int position) {
        // The holder does the binding itself because it owns the views and the Glide listener.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return clips == null ? 0 : clips.size();
    }
}
