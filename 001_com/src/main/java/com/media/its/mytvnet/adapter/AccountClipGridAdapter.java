/*
 * Shows a list of ContentDetail2 clips as grid cells with a name, a horizontal poster fetched by
 * Glide and a progress bar that hides when loading ends. Each cell uses the grid_item_clip layout.
 * bind refills the cell's views for the row's position whenever RecyclerView binds or rebinds it.
 * A tap on the poster stores the clip's poster and name in static CastOptionsProvider fields and
 * sets its play flag. It then calls openPlayer on the hosting BasePlayerActivity with an
 * AccountClipInfoFragment and the clip's id, name, poster, provider, price and type. The Context
 * given to the constructor must be that activity, or the cast fails.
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
import com.media.its.mytvnet.api.ImageErrorUtils;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.account.AccountClipInfoFragment;
import com.media.its.mytvnet.model.ContentDetail2;

import java.util.ArrayList;
import java.util.List;

public class AccountClipGridAdapter extends RecyclerView.Adapter<AccountClipGridAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, which may be null; getItemCount then
     * reports 0.
     */
    private List<ContentDetail2> clips = new ArrayList<>();
    private Context context;

    /**
     * Holds the caller's list object, not a copy, so changes to it show only after the caller
     * notifies the adapter.
     */
    public AccountClipGridAdapter(Context context, List<ContentDetail2> clips) {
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

            // Only the poster image is clickable through this holder; taps elsewhere in the cell
            // do not reach onClick.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION (-1) while the holder is being removed or before a data
            // change is laid out; using it as an index would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // Static, app-wide fields: every tap replaces the title and thumbnail left by the
            // previous one.
            CastOptionsProvider.castImageThumbnailUrl = clips.get(getAdapterPosition()).getHorizontalPoster();
            CastOptionsProvider.castName = clips.get(getAdapterPosition()).getContentName();
            CastOptionsProvider.isPlay = true;
            ((BasePlayerActivity) context).openPlayer(AccountClipInfoFragment.newInstance(String.valueOf(clips.get(getAdapterPosition()).getContentId()), clips.get(getAdapterPosition()).getContentName()),
                    "ClipInfoFragment", false, String.valueOf(clips.get(getAdapterPosition()).getContentId()), 1, clips.get(getAdapterPosition()).getContentName(), clips.get(getAdapterPosition()).getHorizontalPoster(), clips.get(getAdapterPosition()).getProviderId(), clips.get(getAdapterPosition()).getContentPrice(), clips.get(getAdapterPosition()).getTypeId());
        }

        public void bind(int position) {
            // Called on each bind of a possibly recycled holder, so the text and image from the
            // previous row are always replaced.
            ContentDetail2 clip = clips.get(position);
            mTextView.setText(clip.getContentName());

            RequestOptions options = new RequestOptions();
            // ALL asks Glide to keep both the downloaded data and the decoded image in its disk
            // cache.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(Uri.parse(clip.getHorizontalPoster())).apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load hides the spinner and shows the vertical placeholder.
                            // It also records the poster URL and the clip's type id through
                            // ImageErrorUtils.
                            mProgressBar.setVisibility(View.GONE);
                            mImageView.setImageResource(R.drawable.bg_default_vod_vertical);

                            ImageErrorUtils.saveImageErrorState(context, clip.getHorizontalPoster(), clip.getTypeId());
                            // True marks the failure as handled, so Glide leaves the placeholder
                            // set above instead of applying its own error image.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            // False lets Glide itself set the drawable on mImageView.
                            return false;
                        }
                    })
                    .into(mImageView);
        }
    }
}
