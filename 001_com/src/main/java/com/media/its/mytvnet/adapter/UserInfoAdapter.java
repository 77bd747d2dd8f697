/*
 * Lists plain strings, one per row, with alternating row backgrounds, and reports taps to an
 * AdapterView.OnItemClickListener. Each holder listens for clicks on its whole item view and
 * passes the row's current adapter position to that listener.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;

import java.util.List;

public class UserInfoAdapter extends RecyclerView.Adapter {
    private List<String> items;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UserInfoAdapter(Context context, List<String> items, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_info_item, parent, false);
        return new ViewHolder(v);
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvInfo)
        TextView tvInfo;

        @BindView(R.id.llInfo)
        LinearLayout llInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> notifyItemClick(v));
        }

        private void notifyItemClick(View v) {
            // The listener gets null as the AdapterView and the tapped view's id in place of a row
            // id. itemClickListener must be non-null or a tap throws.
            itemClickListener.onItemClick(null, v, this.getAdapterPosition(), v.getId());
        }

        public void bind(String item, int position) {
            tvInfo.setText(item);

            // Even positions (0, 2, 4) use the bg_item_info drawable and odd ones the default
            // background color. Both branches set a background, so a reused row never keeps the
            // other style.
            if (position % 2 == 0) {
                llInfo.setBackgroundResource(R.drawable.bg_item_info);
            } else {
                llInfo.setBackgroundColor(context.getResources().getColor(R.color.default_background));
            }
        }
    }
}
