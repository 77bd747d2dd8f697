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
import com.media.its.mytvnet.gui.bluesea.BlueseaStoryTabFragment;
import com.media.its.mytvnet.model.Category3;
import com.media.its.mytvnet.model.MovieCateTempModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list with one row per story category. Each row holds a title and a horizontal story
 * list; a clickable title opens the category tabs of BlueseaStoryTabFragment.
 */
public class BlueseaStoryRecyclerAdapter extends RecyclerView.Adapter<BlueseaStoryRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<Category3> categories = new ArrayList<>();
    /**
     * Fixed for the adapter's life; it sets whether category titles open the tab screen.
     */
    private boolean clickable = false;
    private String title = "";

    public BlueseaStoryRecyclerAdapter(Context mContext, List<Category3> mCategories, String mTitle, boolean mClickable) {
        context = mContext;
        categories = mCategories;
        clickable = mClickable;
        title = mTitle;
    }

    @Override
    public BlueseaStoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_main_fragment, parent, false);
        return new BlueseaStoryRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BlueseaStoryRecyclerAdapter.ViewHolder viewHolder, int i) {
        viewHolder.bindItem(i);
    }

    @Override
    public int getItemCount() {
        if (categories == null)
            return 0;
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycle_view)
        RecyclerView mRecycleView;

        @BindView(R.id.textView)
        TextView mTextView;

        BlueseaStoryListAdapter storyAdapter;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // Each row's inner list is set up once per holder and reused across binds.
            mRecycleView.setHasFixedSize(true);
            mRecycleView.setLayoutManager(layoutManager);
            // Keeps up to 10 off-screen story views before they are recycled.
            mRecycleView.setItemViewCacheSize(10);

            // An empty adapter is attached so the inner list has one before the first bind.
            storyAdapter = new BlueseaStoryListAdapter(context);
            mRecycleView.setAdapter(storyAdapter);
            mTextView.setClickable(clickable);
            // The listener is attached only when titles are clickable; otherwise
            // setClickable(false) keeps the title inert.
            if(clickable == true) {
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<MovieCateTempModel> movieCateTempModelList = new ArrayList<>();
                        // Passes every category, not only the tapped one, with the tapped position
                        // as the starting tab; the context must be a MainActivity.
                        for(Category3 movieCate: categories) {
                            movieCateTempModelList.add(new MovieCateTempModel(movieCate.getCategoryId(),movieCate.getTypeId(),movieCate.getCategoryName()));
                        }
                        BlueseaStoryTabFragment storyTabFragment = BlueseaStoryTabFragment.newInstance(movieCateTempModelList,getAdapterPosition(),title);
                        ((MainActivity) context).changeFragment(storyTabFragment, BlueseaStoryTabFragment.TAG);

                    }
                });

            }

        }

        public void bindItem(int position) {
            final Category3 category = categories.get(position);
            mTextView.setText(category.getCategoryName());
            // A new story adapter is made for each bind; null contents give an empty row.
            storyAdapter = new BlueseaStoryListAdapter(context, category.getContents());
            // Passing true removes and recycles the previous category's story views, so they are
            // not shown again for this category.
            mRecycleView.swapAdapter(storyAdapter, true);
        }

    }
}
