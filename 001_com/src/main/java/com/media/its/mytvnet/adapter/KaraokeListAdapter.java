/*
 * Shows content items as rows with a name and a favourite icon, and opens a song dialog in the
 * hosting activity when a row is tapped. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createItemViewHolder and bindItemView. Each holder binds its
 * views through ButterKnife and listens for taps on its root layout. Adapter positions index
 * straight into the list passed to the constructor.
 */
package com.media.its.mytvnet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.karaoke.RemoteActivity;
import com.media.its.mytvnet.model.ContentItem;

import java.util.List;

public class KaraokeListAdapter extends RecyclerView.Adapter {
    private RemoteActivity activity;
    private List<ContentItem> items;

    public KaraokeListAdapter(Activity activity, List<ContentItem> items) {
        // The cast ties the adapter to RemoteActivity; passing any other Activity throws
        // ClassCastException here.
        this.activity = (RemoteActivity) activity;
        this.items = items;
    }


    public KaraokeListAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.karaoke_list_item, parent, false);
        return new KaraokeListAdapter.ViewHolder(view);
    }

    public void bindItemView(KaraokeListAdapter.ViewHolder holder, int position) {
        ContentItem item = items.get(position);
        holder._contentTV.setText(item.getName());
        // Both branches set an icon, so a recycled row never keeps the previous item's favourite
        // state.
        if (items.get(position).getIsFav()) {
            holder._img_status.setImageResource(R.drawable.ic_favorite);
        } else {
            holder._img_status.setImageResource(R.drawable.ic_favorite_white);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows zero rows instead of failing.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.linear_root)
        LinearLayout _linearRoot;

        @BindView(R.id.img_status)
        ImageView _img_status;

        @BindView(R.id.tv_content)
        TextView _contentTV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            _linearRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an item, for example after a
            // removal before the next layout, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            activity.showSongDialog(items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
