/*
 * Each ViewHolder sets up its horizontal LinearLayoutManager and an empty
 * EducationItemRecycleAdapter once, when it is created. Then bindItem puts in a new item adapter
 * with that category's contents on every bind. The click handler reads both the category list and
 * productId when the title is tapped, so setProductId and setItems also change what rows already
 * on screen open.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.education.EducationByCateFragment;
import com.media.its.mytvnet.model.ContentCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list with one row per education category: its name above a horizontal list of its
 * clips. Tapping the name opens EducationByCateFragment for the product and that category.
 */
public class EducationRecycleAdapter extends RecyclerView.Adapter<EducationRecycleAdapter.ViewHolder> {

    private Context context;
    private List<ContentCategory> categories = new ArrayList<>();
    /**
     * The product the categories belong to; passed on when a category is opened.
     */
    private int productId;

    public EducationRecycleAdapter(Context context, List<ContentCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Call before a title can be tapped; until then the id stays 0.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Only replaces the list reference; rows redraw once the caller notifies the adapter.
     */
    public void setItems(List<ContentCategory> items) {
        this.categories = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_main_fragment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        // A null list, which the constructor accepts, shows no rows.
        if (categories == null)
            return 0;
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycle_view)
        RecyclerView mRecycleView;

        @BindView(R.id.textView)
        TextView mTextView;

        EducationItemRecycleAdapter clipAdapter;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Lets the inner list skip measuring its own size again when its items change.
            mRecycleView.setHasFixedSize(true);
            mRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            // Starts empty so the inner list has an adapter before the first bind.
            clipAdapter = new EducationItemRecycleAdapter(context);
            mRecycleView.setAdapter(clipAdapter);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CATE_ID arrives as a String; a category without a numeric id opens nothing.
                    try {
                        // The position is read at tap time, so a recycled holder opens the
                        // category it currently shows.
                        int cateId = Integer.parseInt(categories.get(getAdapterPosition()).getCateId());
                        ((MainActivity) context).changeFragment(EducationByCateFragment.newInstance(productId, cateId), EducationByCateFragment.TAG);
                    } catch (NumberFormatException e) {
                    }
                }
            });
        }

        public void bindItem(int position) {
            final ContentCategory category = categories.get(position);
            mTextView.setText(category.getCateName());
            // A fresh adapter per bind; swapAdapter with true removes the previous category's item
            // views instead of reusing them.
            clipAdapter = new EducationItemRecycleAdapter(context, category.getContentList());
            mRecycleView.swapAdapter(clipAdapter, true);
        }
    }
}
