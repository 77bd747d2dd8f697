/*
 * Binds one screenshot URL per cell. Each bind first sizes the image view from a fixed height and
 * the game's orientation, then loads the URL with Glide while a progress bar shows. Sizing happens
 * on every bind and before any load, so recycled cells take the current shape and Glide decodes
 * into the right box. A null entry skips Glide and shows the app drawable directly.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of a game's screenshots on the detail screens. The game's orientation (2 portrait,
 * anything else landscape, as in PlayGameLoftActivity) decides the shape of each picture.
 */
public class GameRelatedAdapter extends RecyclerView.Adapter<GameRelatedAdapter.ViewHolder> {
    /**
     * Compared against the unboxed orientation, so the null check in bindItem must come first to
     * avoid a NullPointerException.
     */
    private static final int ORIENTATION_PORTRAIT = 2;

    private Context context;
    private List<String> screenshots = new ArrayList<>();
    private Integer orientation;

    /**
     * The list is kept by reference. A null list shows as empty, a null orientation as landscape.
     */
    public GameRelatedAdapter(Context context, List<String> screenshots, Integer orientation) {
        this.context = context;
        this.screenshots = screenshots;
        this.orientation = orientation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_screenshot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return screenshots == null ? 0 : screenshots.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clip_image_view)
        ImageView mImageView;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up directly with findViewById; the holder does not call
            // ButterKnife.bind.
            mImageView = itemView.findViewById(R.id.clip_image_view);
            mProgressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bindItem(int position) {
            // 9:16 for a portrait game, 16:9 otherwise, at a fixed height.
            int height = context.getResources().getDimensionPixelSize(R.dimen.game_screenshot_height);
            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
            params.height = height;
            // Integer arithmetic truncates. With a height of 180 px, a portrait shot is 180*9/16 =
            // 101 px wide and a landscape one is 180*16/9 = 320 px.
            params.width = orientation != null && orientation == ORIENTATION_PORTRAIT
                    ? height * 9 / 16 : height * 16 / 9;
            mImageView.setLayoutParams(params);

            String url = screenshots.get(position);
            // A null entry returns before any Glide call, so the progress bar is hidden here by
            // hand.
            if (url == null) {
                mProgressBar.setVisibility(View.GONE);
                mImageView.setImageResource(R.drawable.mytvnet);
                return;
            }
            // Shown again on each bind because an earlier load in this recycled cell may have
            // hidden it.
            mProgressBar.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            // The app drawable shows while loading. No error drawable is set, so Glide also falls
            // back to this placeholder when the load fails.
            requestOptions.placeholder(R.drawable.mytvnet);
            Glide.with(context).load(Uri.parse(url))
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            // Returning false lets Glide finish the failure on the target itself,
                            // which is what puts the placeholder back; only the progress bar is
                            // handled here.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(mImageView);
        }
    }
}
