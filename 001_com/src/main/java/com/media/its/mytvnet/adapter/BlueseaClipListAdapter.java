/*
 * Lists clips as poster tiles with a name and opens the clip player when a poster is tapped. It is
 * built either with a list, or empty and then replaced later, as the per-row strip in
 * BlueseaMVRecyclerAdapter does. Each ViewHolder binds a ContentInfo by position and loads its
 * horizontal poster through Glide, with a spinner that either listener hides. A tap first stores
 * the clip's poster and name in CastOptionsProvider's static fields. It then asks the context,
 * which must be a MainActivity, to open the player.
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

public class BlueseaClipListAdapter extends RecyclerView.Adapter<BlueseaClipListAdapter.ViewHolder> {

    private Context context;
    private List<ContentInfo> clips = new ArrayList<>();

    /**
     * Leaves clips as the empty list from the field initializer, so this adapter shows nothing
     * until a filled adapter takes its place.
     */
    public BlueseaClipListAdapter(Context mContext) {
        context = mContext;
    }

    public BlueseaClipListAdapter(Context mContext, List<ContentInfo> mClips) {
        this.clips = mClips;
        context = mContext;
    }

    @Override
    public BlueseaClipListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_clip, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BlueseaClipListAdapter.ViewHolder viewHolder, int i) {
        viewHolder.bindItem(i);
    }

    @Override
    public int getItemCount() {
        if(clips == null)
            return  0;
        return  clips.size();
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
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder that is being removed or not yet laid out reports NO_POSITION. Reading the
            // list with it would throw, so the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // These static fields are written before openPlayer is called, so anything reading
            // CastOptionsProvider afterwards sees this clip's poster and name, with isPlay set.
            CastOptionsProvider.castImageThumbnailUrl = clips.get(getAdapterPosition()).getHorizontalPoster();
            CastOptionsProvider.castName = clips.get(getAdapterPosition()).getContentName();
            CastOptionsProvider.isPlay = true;
            ((MainActivity) context).openPlayer(BlueseaClipInfoFragment.newInstance(String.valueOf(clips.get(getAdapterPosition()).getContentId()), clips.get(getAdapterPosition()).getTypeId(), clips.get(getAdapterPosition()).getContentName()), "BlueseaClipInfoFragment", false,clips.get(getAdapterPosition()).getContentId()+"",1,clips.get(getAdapterPosition()).getContentName(),clips.get(getAdapterPosition()).getHorizontalPoster(),clips.get(getAdapterPosition()).getProviderId(),clips.get(getAdapterPosition()).getTypeId());

        }

        public void bindItem(int position) {
            // Binding resets the title and shows the spinner each time, because holders are
            // recycled across clips.
            final ContentInfo clip = clips.get(position);
            mTextView.setText(clip.getContentName());
            mProgressBar.setVisibility(View.VISIBLE);
            Glide.with(context).load(Uri.parse(clip.getHorizontalPoster())).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                    // Hands the failing URL and the clip's type id to
                    // ApiRequestConfig.saveImageErrorState.
                    ApiRequestConfig.saveImageErrorState(context, clip.getHorizontalPoster(), clip.getTypeId());
                    // Returning true keeps Glide's target from replacing the default poster.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    // Returning false lets Glide set the loaded drawable into mImageView itself.
                    return false;
                }
            }).into(mImageView);
        }

    }

}
