package com.media.its.mytvnet.adapter;

import android.content.Context;

import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * One horizontal row of GameLoft games on the cloud game home list. The cells are those of
 * GameGridAdapter, but a tap opens DetailGameFragment with the row's category id.
 */
public class CLGHomeRecycleAdapter extends GameGridAdapter {
    private int categoryId;

    /**
     * Empty row, shown until a populated adapter is swapped in.
     */
    public CLGHomeRecycleAdapter(Context context) {
        super(context, new ArrayList<CategoryItem2>());
    }

    /**
     * Items are kept by reference. A null list gives a count of 0.
     */
    public CLGHomeRecycleAdapter(Context context, List<CategoryItem2> items, String urlGetGame, int categoryId) {
        super(context, items);
        this.categoryId = categoryId;
    }

    @Override
    protected int cateId(CategoryItem2 item) {
        return categoryId;
    }
}
