/*
 * Lists movie categories vertically, with each row showing the category name above a horizontal
 * list of its movies. Every row holder builds its own LinearLayoutManager and nested RecyclerView
 * once. Each bind then swaps in a MainFragmentMovieRecycleAdapter for that category's movies. When
 * clickEnabled is true, tapping a row title opens MovieByCateTabFragment with all categories and
 * the tapped index, which needs context to be a MainActivity.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.movie.MovieByCateTabFragment;
import com.media.its.mytvnet.model.MovieCateTempModel;
import com.media.its.mytvnet.model.MovieCategory;

import java.util.ArrayList;
import java.util.List;

public class MovieHomeRecyclerAdapter extends RecyclerView.Adapter<MovieHomeRecyclerAdapter.ViewHolder> {
    private List<MovieCategory> categories = new ArrayList<>();
    private Context context;
    /**
     * Read as each holder is built, so it decides title clickability for every row.
     */
    private boolean clickEnabled = false;

    // Constructor
    public MovieHomeRecyclerAdapter(Context context, List<MovieCategory> categories, boolean clickEnabled) {
        this.context = context;
        this.categories = categories;
        this.clickEnabled = clickEnabled;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_main_fragment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position);
    }

    public int getItemCount() {
        return (categories == null) ? 0 : categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        TextView mTextView;

        @BindView(R.id.recycle_view)
        RecyclerView mRecycleView;

        MainFragmentMovieRecycleAdapter movieAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Layout data
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // Tells RecyclerView that adapter changes never alter its own size, so swapping
            // adapters avoids resizing the row.
            mRecycleView.setHasFixedSize(true);
            mRecycleView.setLayoutManager(layoutManager);

            // Keeps up to ten off-screen movie cards per row ready for reuse without rebinding.
            mRecycleView.setItemViewCacheSize(10);
            // An empty adapter until bindData swaps in one holding this category's movies.
            movieAdapter = new MainFragmentMovieRecycleAdapter(context);
            mRecycleView.setAdapter(movieAdapter);

            // Set text clickable
            mTextView.setClickable(clickEnabled);
            if (clickEnabled) {
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds id and name pairs in category order, so the passed index points
                        // at the tapped category. With three categories, tapping the second title
                        // passes index 1.
                        List<MovieCateTempModel> list = new ArrayList<>();
                        for (MovieCategory category : categories){
                            list.add(new MovieCateTempModel(category.getCategoryId(), category.getCategoryName()));
                        }
                        MovieByCateTabFragment fragment = MovieByCateTabFragment.newInstance(list, getAdapterPosition());
                        ((MainActivity)context).changeFragment(fragment, "MovieByCateTabFragment");
                    }
                });
            }
        }

        public void bindData(final int position) {
            MovieCategory category = categories.get(position);
            mTextView.setText(category.getCategoryName());
            movieAdapter = new MainFragmentMovieRecycleAdapter(context, category.getMovies());
            // Passing true removes and recycles the row's current movie views, so cards from the
            // previous category do not linger.
            mRecycleView.swapAdapter(movieAdapter, true);
        }
    }
}
