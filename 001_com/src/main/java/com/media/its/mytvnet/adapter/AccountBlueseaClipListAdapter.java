/*
 * Shows a list of ContentInfo clips as grid cells, each with a name, a horizontal poster loaded by
 * Glide and a progress bar that hides once loading ends. onCreateViewHolder inflates
 * grid_item_clip for each cell, ButterKnife fills the holder's view fields, and bind fills them
 * for the row's position. Tapping the poster writes the clip's poster and name into static
 * CastOptionsProvider fields and sets its play flag. It then asks the hosting BasePlayerActivity
 * to open an AccountBlueseaClipInfoFragment for that clip. The Context passed in must therefore be
 * a BasePlayerActivity, or the cast in onClick throws.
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
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ImageErrorUtils;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.account.AccountBlueseaClipInfoFragment;
import com.media.its.mytvnet.model.ContentInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountBlueseaClipListAdapter extends RecyclerView.Adapter<AccountBlueseaClipListAdapter.ViewHolder> {

    /**
     * The constructor overwrites this with its argument, which may be null; getItemCount reports 0
     * rows for a null list.
     */
    private List<ContentInfo> clips = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list object itself, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    public AccountBlueseaClipListAdapter(Context context, List<ContentInfo> clips) {
        this.clips = clips;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_clip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return clips == null ? 0 : clips.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.clip_image_view)
        ImageView mImageView;

        @BindView(R.id.clip_name)
        TextView mTextView;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only the poster image gets this listener; the rest of the cell is not wired to
            // onClick here.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder has no position while it is being removed or after a data change that has
            // not been laid out yet; indexing clips with NO_POSITION (-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // These static fields are shared across the app, so each tap overwrites whatever the
            // previous tap stored.
            CastOptionsProvider.castImageThumbnailUrl = clips.get(getAdapterPosition()).getHorizontalPoster();
            CastOptionsProvider.castName = clips.get(getAdapterPosition()).getContentName();
            CastOptionsProvider.isPlay = true;
            ((BasePlayerActivity) context).openPlayer(AccountBlueseaClipInfoFragment.newInstance(String.valueOf(clips.get(getAdapterPosition()).getContentId()), clips.get(getAdapterPosition()).getTypeId(), clips.get(getAdapterPosition()).getContentName()),
                    "BlueseaClipInfoFragment", false, String.valueOf(clips.get(getAdapterPosition()).getContentId()), 1, clips.get(getAdapterPosition()).getContentName(), clips.get(getAdapterPosition()).getHorizontalPoster(), clips.get(getAdapterPosition()).getProviderId(), clips.get(getAdapterPosition()).getTypeId());
        }

        public void bind(int position) {
            // Runs on every rebind of a recycled holder, so the name and poster are replaced each
            // time.
            ContentInfo clip = clips.get(position);
            mTextView.setText(clip.getContentName());

            Glide.with(context).load(Uri.parse(clip.getHorizontalPoster()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the spinner is hidden and the default vertical
                            // placeholder is shown. The failed URL and the clip's type id are
                            // passed to ImageErrorUtils.
                            mProgressBar.setVisibility(View.GONE);
                            mImageView.setImageResource(R.drawable.bg_default_vod_vertical);

                            ImageErrorUtils.saveImageErrorState(context, clip.getHorizontalPoster(), clip.getTypeId());
                            // Returning true tells Glide the failure is handled, so Glide does not
                            // set its own error drawable over the placeholder.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            // Returning false lets Glide put the loaded drawable into mImageView
                            // itself.
                            return false;
                        }
                    })
                    .into(mImageView);
        }
    }
}
