/*
 * Shows a fixed count of numbered cells with no backing list, so the adapter only knows a count
 * and which index to highlight. Each holder makes its own row the click target and forwards taps
 * through the listener held by the adapter. That listener is read at tap time, so it may be set
 * after the rows exist.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;

/**
 * Grid of episode numbers 1..itemCount for EpisodeDialogFragment. The default position (0-based)
 * is highlighted; a tap reports the 0-based position to the OnItemClickListener.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {

    private Context context;
    private int itemCount;
    /**
     * 0-based index to highlight; a value outside 0..itemCount-1 leaves every cell in the normal
     * colour.
     */
    private int defaultPosition;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public EpisodeAdapter(Context context, int itemCount, int defaultPosition) {
        this.context = context;
        this.itemCount = itemCount;
        this.defaultPosition = defaultPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_episode, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Episodes are numbered from 1 while positions start at 0.
        holder.mTextView.setText(String.valueOf(position + 1));
        // The colour is set on every bind, not only for the highlighted cell, so a recycled cell
        // that once held the highlight goes back to text_color. With itemCount 12 and
        // defaultPosition 3, the cell labelled 4 is accented.
        holder.mTextView.setTextColor(ContextCompat.getColor(context,
                position == defaultPosition ? R.color.colorAccent : R.color.text_color));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.episode_text)
        TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the holder is being removed or before
            // its position is laid out, so taps in that window are dropped.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
