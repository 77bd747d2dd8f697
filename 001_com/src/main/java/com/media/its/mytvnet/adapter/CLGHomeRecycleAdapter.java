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
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.cloud_game.DetailGameFragment;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * One horizontal row of GameLoft games on the cloud game home list. Every cell inflates
 * grid_item_cate_game; a tap on the thumbnail opens DetailGameFragment for that game.
 */
public class CLGHomeRecycleAdapter extends RecyclerView.Adapter<CLGHomeRecycleAdapter.ViewHolder> {
    private List<CategoryItem2> items = new ArrayList<>();
    private Context context;
    private String urlGetGame;
    private int categoryId;

    /**
     * Empty row, shown until a populated adapter is swapped in.
     */
    public CLGHomeRecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Items are kept by reference. A null list gives a count of 0.
     */
    public CLGHomeRecycleAdapter(Context context, List<CategoryItem2> items, String urlGetGame, int categoryId) {
        this.items = items;
        this.context = context;
        this.urlGetGame = urlGetGame;
        this.categoryId = categoryId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_cate_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clip_image_view)
        ImageView mImageView;

        @BindView(R.id.clip_name)
        TextView mTextView;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.clip_image_view);
            mTextView = itemView.findViewById(R.id.clip_name);
            mProgressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bind(final int position) {
            final CategoryItem2 item = items.get(position);
            mTextView.setText(item.getName());

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.drawable.mytvnet);

            // With a null thumbnail no request is made and the progress bar stays.
            if (item.getThumbnail() != null) {
                Glide.with(context)
                        .load(Uri.parse(item.getThumbnail()))
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.GONE);
                                mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                                ApiRequestConfig.saveImageErrorState(context, item.getThumbnail(), item.getCateId());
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

            // The context must be a BaseActivity.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).changeFragment(DetailGameFragment.newInstance(items.get(position).getId(), categoryId), DetailGameFragment.TAG);
                }
            });
        }
    }
}
