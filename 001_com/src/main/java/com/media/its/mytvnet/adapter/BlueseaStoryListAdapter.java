package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.model.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Story covers of one category, as a horizontal row or a grid. Only the cover differs from
 * BlueseaClipListAdapter; a tap opens the story in the player with BlueseaClipInfoFragment below
 * it, as for Bluesea clips.
 */
public class BlueseaStoryListAdapter extends BlueseaClipListAdapter {

    private Context context;
    private List<ContentInfo> stories = new ArrayList<>();

    /**
     * Starts with an empty list, so the adapter can be attached before any data arrives.
     */
    public BlueseaStoryListAdapter(Context mContext) {
        super(mContext);
        context = mContext;
    }

    /**
     * Keeps the caller's list itself; a null list counts as empty.
     */
    public BlueseaStoryListAdapter(Context mContext, List<ContentInfo> mStories) {
        super(mContext, mStories);
        this.stories = mStories;
        context = mContext;
    }

    /**
     * Sets the story name and loads its vertical cover, with no cache option set, so Glide's
     * default disk caching applies.
     */
    @Override
    public void onBindViewHolder(final BlueseaClipListAdapter.ViewHolder viewHolder, int i) {
        final ContentInfo story = stories.get(i);
        viewHolder.mTextView.setText(story.getContentName());
        viewHolder.mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(Uri.parse(story.getVerticalPoster())).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                viewHolder.mProgressBar.setVisibility(View.GONE);
                // On failure the default poster is shown and the broken URL is recorded with
                // its type id.
                viewHolder.mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                ApiRequestConfig.saveImageErrorState(context, story.getVerticalPoster(), story.getTypeId());
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                viewHolder.mProgressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(viewHolder.mImageView);
    }
}
