package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.View;

import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.cloud_game.DetailGameFragment;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.List;

/**
 * Grid of GameLoft games (category list and search results). The cells are those of
 * OcgItemRecycleAdapter; a tap on the thumbnail opens DetailGameFragment for that game.
 */
public class GameGridAdapter extends OcgItemRecycleAdapter {

    private List<CategoryItem2> items;
    private Context context;

    /**
     * The list is kept by reference, so the caller fills it and calls notifyDataSetChanged.
     */
    public GameGridAdapter(Context context, List<CategoryItem2> items) {
        super(context, items, null, 0);
        this.items = items;
        this.context = context;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, final int i) {
        super.bindViewHolder(viewHolder, i);
        // The context must be a BaseActivity.
        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).changeFragment(
                        DetailGameFragment.newInstance(items.get(i).getId(), cateId(items.get(i))),
                        DetailGameFragment.TAG);
            }
        });
    }

    /**
     * The category id the detail screen is opened with: the game's own.
     */
    protected int cateId(CategoryItem2 item) {
        return item.getCateId();
    }
}
