/*
 * Shows the side menu as rows of icon plus label built from KeyValueLabel entries, and reports
 * taps to the hosting MainActivity. A row's icon resource comes from the entry's size and its text
 * from its value. On a tap, the label and path are parsed as integers and passed to
 * setMenuClickListener. Each new row view is also handed to MainActivity.parseChild when its
 * holder is created.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.model.KeyValueLabel;
import com.media.its.mytvnet.widget.CheckableTextView;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuRecycleAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this list, so the caller must pass a non-null list; getItemCount
     * does not check for null.
     */
    private List<KeyValueLabel> menuItems = new ArrayList<>();

    public LeftMenuRecycleAdapter(Context context, List<KeyValueLabel> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }


    public LeftMenuRecycleAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_left_menu, parent, false);
        return new LeftMenuRecycleAdapter.ViewHolder(view);
    }

    public void bindItemView(ViewHolder holder, int position) {
        // getSize holds a drawable resource id here, not a count.
        holder.mImageView.setImageResource(menuItems.get(position).getSize());
        holder.mCheckableTextView.setText(menuItems.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {


        @BindView(R.id.image_view)
        ImageView mImageView;

        @BindView(R.id.checkable_text_view)
        CheckableTextView mCheckableTextView;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row takes taps, and the context must be a MainActivity because it is cast
            // both here and in onClick.
            view.setOnClickListener(this);
            ((MainActivity) context).parseChild(view);

        }


        @Override
        public void onClick(View view) {
            // A label or path that is not a number, or a stale position of -1, throws inside the
            // try; the error is only logged and the tap does nothing.
            try {
                ((MainActivity) context).setMenuClickListener(view, Integer.parseInt(menuItems.get(getAdapterPosition()).getLabel()), Integer.parseInt(menuItems.get(getAdapterPosition()).getPath()));
            } catch (Exception exception) {
                LogUtil.logError("Item left menu", "wrong data");
            }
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
