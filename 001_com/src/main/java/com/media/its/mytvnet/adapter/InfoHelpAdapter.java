/*
 * Lists plain help strings as rows with alternating backgrounds. Each row's tap is forwarded to
 * the supplied listener with a null parent, the row's adapter position and the row view's id, and
 * onBindViewHolder hands the string and its position to bindRow.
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

public class InfoHelpAdapter extends RecyclerView.Adapter<InfoHelpAdapter.ViewHolder> {

    private List<String> items;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;

    public InfoHelpAdapter(Context context, List<String> items, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_info_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindRow(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.llInfo)
        LinearLayout llInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder; getAdapterPosition at click time gives the row's current
            // position.
            itemView.setOnClickListener(this::onRowClick);
        }

        private void onRowClick(View view) {
            itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }

        public void bindRow(String help, int position) {
            tvInfo.setText(help);
            // Even positions (0, 2, 4 and so on) get the default_background color and odd ones the
            // bg_item_info drawable. Both branches set a background, so a recycled row never keeps
            // the other style.
            if(position % 2 == 0){
                llInfo.setBackgroundColor(context.getResources().getColor(R.color.default_background));
            } else {
                llInfo.setBackgroundResource(R.drawable.bg_item_info);
            }
        }
    }
}
