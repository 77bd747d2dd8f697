/*
 * Lists HotItem entries as cards, each an image with a colored, rounded label button built from
 * the item's own label text and color strings. Every row uses the hot_detail layout and the single
 * VHDetail holder; onBindViewHolder casts to it and calls bindItem. The button opens
 * NetMovieFragment for type 2 or NetClipFragment for type 3 without adding to the back stack,
 * after setting MainActivity.isBackToHot, so the context must be a MainActivity. The button is set
 * visible once Glide's image load finishes, whether it succeeds or fails.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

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
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.hot.NetClipFragment;
import com.media.its.mytvnet.gui.hot.NetMovieFragment;
import com.media.its.mytvnet.model.HotItem;

import java.util.ArrayList;
import java.util.List;

public class HotRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HotItem> items = new ArrayList<>();
    private Context context;

    public HotRecycleAdapter(Context context, List<HotItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_detail, parent, false);
        return new VHDetail(v);
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds VHDetail holders.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((VHDetail) holder).bindItem(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class VHDetail extends RecyclerView.ViewHolder {
        @BindView(R.id.img_package_desc)
        ImageView _imgDesc;

        @BindView(R.id.button_left)
        Button _btnLeft;

        public VHDetail(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(int position) {

            // Read directly from the list and captured by the click listener, so a tap acts on the
            // item this row was last bound to.
            HotItem item = items.get(position);

            _btnLeft.setText(item.getLabel());
            // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything else, for the label and background colors
            // alike.
            _btnLeft.setTextColor(Color.parseColor(item.getLabelColor()));

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(item.getBackgroundColor()));
            // The radius of 75 is in pixels; on a button shorter than 150 pixels, drawing caps it
            // at half the height, which gives fully rounded ends.
            shape.setCornerRadius(75);
            _btnLeft.setBackground(shape);

            _btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any type other than 2 or 3 leaves the tap with no effect.
                    if (item.getType() == 2) {
                        ((MainActivity) context).isBackToHot = true;

                        ((BaseActivity) context).changeFragmentNotAddBackStack(NetMovieFragment.newInstance(item.getId(),
                                item.getLabel()), "NetMovieFragment");
                    } else if (item.getType() == 3) {
                        ((MainActivity) context).isBackToHot = true;

                        ((BaseActivity) context).changeFragmentNotAddBackStack(NetClipFragment.newInstance(item.getId(),
                                item.getLabel()), NetClipFragment.TAG);
                    }
                }
            });

            // Disk caching is off, so a copy stored on disk is never used for this image; only the
            // memory cache can serve a repeat load.
            Glide.with(context)
                    .load(item.getImage())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // Both outcomes show the button; returning false lets Glide go on to
                            // its normal failure handling on _imgDesc.
                            _btnLeft.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            _btnLeft.setVisibility(View.VISIBLE);
                            // Returning false lets Glide set the loaded drawable into _imgDesc.
                            return false;
                        }
                    })
                    .into(_imgDesc);
        }
    }
}
