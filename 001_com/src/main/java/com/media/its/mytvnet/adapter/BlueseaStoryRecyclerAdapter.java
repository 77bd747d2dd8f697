package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.gui.bluesea.BlueseaStoryTabFragment;
import com.media.its.mytvnet.model.Category3;
import com.media.its.mytvnet.model.MovieCateTempModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list with one row per story category, as BlueseaMVRecyclerAdapter but each row holds
 * a horizontal story list; a clickable title opens the category tabs of BlueseaStoryTabFragment.
 */
public class BlueseaStoryRecyclerAdapter extends BlueseaMVRecyclerAdapter {

    private Context context;
    private List<Category3> categories = new ArrayList<>();
    /**
     * Fixed for the adapter's life; it sets whether category titles open the tab screen.
     */
    private boolean clickable = false;
    private String title = "";

    public BlueseaStoryRecyclerAdapter(Context mContext, List<Category3> mCategories, String mTitle, boolean mClickable) {
        super(mContext, mCategories, mTitle, mClickable);
        context = mContext;
        categories = mCategories;
        clickable = mClickable;
        title = mTitle;
    }

    @Override
    public BlueseaMVRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final BlueseaMVRecyclerAdapter.ViewHolder viewHolder = super.onCreateViewHolder(parent, i);
        // A clickable title opens the story tabs in place of the clip tabs.
        if(clickable == true) {
            viewHolder.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<MovieCateTempModel> movieCateTempModelList = new ArrayList<>();
                    // Passes every category, not only the tapped one, with the tapped position
                    // as the starting tab; the context must be a MainActivity.
                    for(Category3 movieCate: categories) {
                        movieCateTempModelList.add(new MovieCateTempModel(movieCate.getCategoryId(),movieCate.getTypeId(),movieCate.getCategoryName()));
                    }
                    BlueseaStoryTabFragment storyTabFragment = BlueseaStoryTabFragment.newInstance(movieCateTempModelList,viewHolder.getAdapterPosition(),title);
                    ((MainActivity) context).changeFragment(storyTabFragment, BlueseaStoryTabFragment.TAG);
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BlueseaMVRecyclerAdapter.ViewHolder viewHolder, int i) {
        final Category3 category = categories.get(i);
        viewHolder.mTextView.setText(category.getCategoryName());
        // A new story adapter is made for each bind; null contents give an empty row.
        viewHolder.clipAdapter = new BlueseaStoryListAdapter(context, category.getContents());
        // Passing true removes and recycles the previous category's story views.
        viewHolder.mRecycleView.swapAdapter(viewHolder.clipAdapter, true);
    }
}
