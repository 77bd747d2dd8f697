/*
 * Shows a grid of clip posters with their names and opens the clip's info screen in the player
 * when a poster is tapped. Each cell is inflated from one layout, and its views are wired by the
 * binding class. bindItem fills the cell from the list entry at that position and loads the poster
 * with Glide. On tap, the clip's poster and name are written into the static cast fields of
 * CastOptionsProvider before MainActivity.openPlayer is called, so anything reading those fields
 * sees the clip that was just chosen.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.gui.clip.ClipInfoFragment;
import com.media.its.mytvnet.model.ContentDetail2;

import java.util.ArrayList;
import java.util.List;

public class ClipGridAdapter extends RecyclerView.Adapter<ClipGridAdapter.ViewHolder> {
    private Context context;
    /**
     * The empty list here is replaced by the constructor argument, which may be null; getItemCount
     * is written to cope with that.
     */
    private List<ContentDetail2> clips = new ArrayList<>();

    /**
     * The context must be a MainActivity, because onClick casts it to call openPlayer.
     */
    public ClipGridAdapter(Context context, List<ContentDetail2> list) {
        this.clips = list;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    /**
     * The view type is unused because every cell shares one layout.
     * attachToRoot is false because RecyclerView attaches the view itself.
     */
    public ViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType){
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.grid_item_clip, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void bindHolder(ViewHolder viewHolder, int position) {
        viewHolder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so RecyclerView never asks this adapter to bind a
        // position.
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
            // Only the poster reacts to taps; the name label and the rest of the cell do not.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder whose item was removed, or not yet laid out, reports NO_POSITION (-1), and
            // using that as a list index would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // These static fields are shared with the cast code, so they are set before the player
            // opens.
            CastOptionsProvider.castImageThumbnailUrl = clips.get(getAdapterPosition()).getHorizontalPoster();
            CastOptionsProvider.castName = clips.get(getAdapterPosition()).getContentName();
            CastOptionsProvider.isPlay = true;
            ((MainActivity)context).openPlayer(ClipInfoFragment.newInstance(String.valueOf(clips.get(getAdapterPosition()).getContentId()),
                    clips.get(getAdapterPosition()).getContentName()), "ClipInfoFragment",
                    false, clips.get(getAdapterPosition()).getContentId()+"", 1,
                    clips.get(getAdapterPosition()).getContentName(),
                    clips.get(getAdapterPosition()).getHorizontalPoster(),
                    clips.get(getAdapterPosition()).getProviderId(),
                    clips.get(getAdapterPosition()).getContentPrice(),
                    clips.get(getAdapterPosition()).getTypeId());
            }

            /**
             * The position is the one RecyclerView passes to onBindViewHolder, so it indexes the
             * same list that getItemCount measured.
             */
            void bindItem(int position){
                ContentDetail2 clip = clips.get(position);
                mTextView.setText(clip.getContentName());
                RequestOptions requestOptions = new RequestOptions();
                // DiskCacheStrategy.ALL lets Glide keep both the downloaded poster and its decoded
                // form on disk, so scrolling back to a cell does not fetch it again.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(Uri.parse(clip.getHorizontalPoster()))
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                // The spinner is hidden on failure as well as on success, so a
                                // broken poster URL never leaves it spinning.
                                mProgressBar.setVisibility(View.GONE);
                                mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                                // Records the failed poster URL together with the content type
                                // through ApiRequestConfig.
                                ApiRequestConfig.saveImageErrorState(context, clip.getHorizontalPoster(), clip.getTypeId());
                                // Returning true keeps the target from replacing the default image
                                // set above.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide place the loaded drawable into the
                                // image view as usual.
                                mProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(mImageView);

            }


        }
}
