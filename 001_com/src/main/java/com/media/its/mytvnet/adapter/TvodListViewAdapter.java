/*
 * Feeds a list of TvodItem rows to an Android AdapterView, each row showing a Glide-loaded
 * thumbnail and the item's schedule time and title. getView inflates tvod_item only when there is
 * no view to recycle and keeps a Holder in the view's tag. Holder.bind then fills the row for that
 * position. A failed load shows a default image, and in both outcomes the image gets the tab
 * channel background.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.media.its.mytvnet.model.TvodItem;

import java.util.List;

public class TvodListViewAdapter extends BaseAdapter {
    private Context context;
    private List<TvodItem> items;

    public TvodListViewAdapter(Context context, List<TvodItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position stands in as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // Always null, so callers get nothing when reading items through the adapter. The TvodItem
        // is reached only inside Holder.bind.
        return null;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // Inflating without attaching lets the ListView add the row itself. The Holder kept in the
        // tag skips the view lookups on reuse.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tvod_item, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.bind(i);
        return view;
    }

    class Holder {
        @BindView(R.id.tvod_channel_img)
        ImageView mImageView;
        @BindView(R.id.tvod_arrow_img)
        ImageView mImgTvodArrow;
        @BindView(R.id.tvod_schedule_time)
        TextView scheduleTimeTV;
        @BindView(R.id.tvod_schedule_title)
        TextView scheduleTitleTV;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final int i) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            // The item is fetched from items again at each use. Thumbnail, schedule time and title
            // all come from position i.
            Glide.with(TvodListViewAdapter.this.context).load(Uri.parse(TvodListViewAdapter.this.items.get(i).getThumbnail())).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Holder.this.mImageView.setBackgroundResource(R.drawable.background_grid_item_tab_channel);
                    Holder.this.mImageView.setImageResource(R.drawable.image_default_horizontal);
                    // Returning true keeps Glide from applying its own error drawable over this one.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Holder.this.mImageView.setBackgroundResource(R.drawable.background_grid_item_tab_channel);
                    return false;
                }
            }).into(this.mImageView);
            // getSchedule() must be non-null for every item, since its time and title are read
            // with no check.
            this.scheduleTimeTV.setText(TvodListViewAdapter.this.items.get(i).getSchedule().getTime());
            this.scheduleTitleTV.setText(TvodListViewAdapter.this.items.get(i).getSchedule().getTitle());
        }
    }
}
