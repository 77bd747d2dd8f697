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
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.gui.bluesea.BlueseaClipInfoFragment;
import com.media.its.mytvnet.model.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Story covers of one category, as a horizontal row or a grid. A tap opens the story in the
 * player with BlueseaClipInfoFragment below it, as for Bluesea clips.
 */
public class BlueseaStoryListAdapter extends RecyclerView.Adapter<BlueseaStoryListAdapter.ViewHolder> {

    private Context context;
    private List<ContentInfo> stories = new ArrayList<>();

    /**
     * Starts with an empty list, so the adapter can be attached before any data arrives.
     */
    public BlueseaStoryListAdapter(Context mContext) {
        context = mContext;
    }

    /**
     * Keeps the caller's list itself; a null list counts as empty.
     */
    public BlueseaStoryListAdapter(Context mContext, List<ContentInfo> mStories) {
        this.stories = mStories;
        context = mContext;
    }

    @Override
    public BlueseaStoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_clip, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BlueseaStoryListAdapter.ViewHolder viewHolder, int i) {
        viewHolder.bindItem(i);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        if(stories == null)
            return  0;
        return  stories.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.clip_image_view)
        ImageView mImageView;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        @BindView(R.id.clip_name)
        TextView mTextView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Only the poster responds to taps.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The cast thumbnail, name and play flag are static fields. They are written before
            // the fragment opens, so by then they describe the tapped story.
            CastOptionsProvider.castImageThumbnailUrl = stories.get(getAdapterPosition()).getHorizontalPoster();
            CastOptionsProvider.castName = stories.get(getAdapterPosition()).getContentName();
            CastOptionsProvider.isPlay = true;
            ((MainActivity) context).openPlayer(BlueseaClipInfoFragment.newInstance(String.valueOf(stories.get(getAdapterPosition()).getContentId()), stories.get(getAdapterPosition()).getTypeId(), stories.get(getAdapterPosition()).getContentName()), "BlueseaClipInfoFragment", false,stories.get(getAdapterPosition()).getContentId()+"",1,stories.get(getAdapterPosition()).getContentName(),stories.get(getAdapterPosition()).getHorizontalPoster(),stories.get(getAdapterPosition()).getProviderId(),stories.get(getAdapterPosition()).getTypeId());

        }

        /**
         * Sets the story name and loads its vertical cover, with no cache option set, so Glide's
         * default disk caching applies.
         */
        public void bindItem(int position) {
            final ContentInfo story = stories.get(position);
            mTextView.setText(story.getContentName());
            Glide.with(context).load(Uri.parse(story.getVerticalPoster())).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    // On failure the default poster is shown and the broken URL is recorded with
                    // its type id.
                    mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                    ApiRequestConfig.saveImageErrorState(context, story.getVerticalPoster(), story.getTypeId());
                    // Returning false lets Glide keep its normal target handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(mImageView);
        }

    }

}
