/*
 * Shows clip summaries as tiles and opens the chosen clip in the player. Each bind sets the title
 * and loads the poster with Glide, hiding the progress bar on success or failure. A tap on the
 * poster writes the clip's poster, name and a play flag into static fields of CastOptionsProvider.
 * It then asks the hosting MainActivity to open a ClipInfoFragment for that clip, passing its id,
 * name, poster, provider id and type id. The list is either passed in or starts empty.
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
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.api.ContentLauncher;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.gui.clip.ClipInfoFragment;
import com.media.its.mytvnet.model.ContentSummary;

import java.util.ArrayList;
import java.util.List;

public class EducationItemRecycleAdapter extends RecyclerView.Adapter<EducationItemRecycleAdapter.ViewHolder> {

    private Context context;
    private List<ContentSummary> clips;
    private ContentLauncher contentLauncher;

    public EducationItemRecycleAdapter(Context context, List<ContentSummary> clips) {
        this.context = context;
        this.clips = clips;
        contentLauncher = new ContentLauncher(context);
    }

    /**
     * Starts with an empty list, so getItemCount returns 0 for an adapter built this way.
     */
    public EducationItemRecycleAdapter(Context context) {
        this.context = context;
        clips = new ArrayList<ContentSummary>();
        contentLauncher = new ContentLauncher(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.clip_image_view)
        ImageView mImageView;
        @BindView(R.id.clip_name)
        TextView mTextView;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only the poster image gets this handler, so taps on the title or progress bar do not
            // open the player through it.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder with no adapter position is being removed or awaits layout, so the click is
            // dropped rather than indexing the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // These static fields are shared beyond this adapter and are written first, so they
            // already hold this clip's values when openPlayer runs. The context is then cast to
            // MainActivity, so the adapter needs a MainActivity as its context or the click throws
            // ClassCastException.
            CastOptionsProvider.castImageThumbnailUrl = clips.get(getAdapterPosition()).getHorizontalPoster();
            CastOptionsProvider.castName = clips.get(getAdapterPosition()).getContentName();
            CastOptionsProvider.isPlay = true;

            ((MainActivity) context).openPlayer(ClipInfoFragment.newInstance(String.valueOf(clips.get(getAdapterPosition()).getContentId()), clips.get(getAdapterPosition()).getContentName()),
                    "ClipInfoFragment", false, "" + clips.get(getAdapterPosition()).getContentId(), 1, clips.get(getAdapterPosition()).getContentName(), clips.get(getAdapterPosition()).getHorizontalPoster(),
                    clips.get(getAdapterPosition()).getProviderId(), 0, clips.get(getAdapterPosition()).getTypeId());
        }

        /**
         * Called from onBindViewHolder with the position being bound; the click handler reads the
         * position again at tap time instead of keeping this one.
         */
        public void bind(int position) {
            final ContentSummary item = clips.get(position);
            mTextView.setText(item.getContentName());

            RequestOptions requestOptions = new RequestOptions();
            // DiskCacheStrategy.ALL caches both the original image data and the transformed result
            // on disk.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(Uri.parse(item.getHorizontalPoster()))
                    .apply(requestOptions).listener(new RequestListener<Drawable>() {
                // On failure the spinner is hidden, the default artwork is shown, and the failing
                // poster URL is recorded with its type id. Returning true stops Glide from
                // replacing the default artwork.
                @Override
                public boolean onLoadFailed(GlideException glideException, Object o, Target<Drawable> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                    ApiRequestConfig.saveImageErrorState(context, item.getHorizontalPoster(), item.getTypeId());
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    // Returning false lets Glide put the loaded drawable into mImageView as usual.
                    return false;
                }
            }).into(mImageView);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_clip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return clips != null ? clips.size() : 0;
    }
}
