/*
 * Builds the cloud game home screen as a vertical list whose rows are chosen by each response's
 * type id. A header row turns its data into an auto-cycling image slider. Game rows each hold a
 * horizontal nested list of games fed by CLGHomeRecycleAdapter. Both row kinds convert the loosely
 * typed response data into CategoryItem2 lists through a Gson round trip, and show the response
 * message when that list is empty. The horizontal scroll position of each game row is written into
 * the shared savedStates map as the user scrolls, and read back when the row is bound again, so
 * recycled rows keep their place.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.cloud_game.DetailGameFragment;
import com.media.its.mytvnet.gui.cloud_game.GameByCateFragment;
import com.media.its.mytvnet.model.ApiResponse3;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CloudGameHomeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ApiResponse3> items = new ArrayList<>();
    /**
     * Supplied by the caller and keyed by outer adapter position; it holds each game row's
     * layout-manager state and outlives view recycling.
     */
    private SparseArray<Parcelable> savedStates;

    public CloudGameHomeRecycleAdapter(Context context, List<ApiResponse3> apiResponses, SparseArray<Parcelable> savedStates) {
        this.context = context;
        this.items = apiResponses;
        this.savedStates = savedStates;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type comes from getItemViewType, which returns the response's type id: 1 gives
        // the slider header, 0 gives a game row, and any other value gives a bare placeholder
        // view.
        if(i == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycle_item_header_main_fragment, viewGroup, false);

            return new VHHeader(itemView);
        }else if(i == 0){
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycle_item_main_fragment, viewGroup, false);

            return new VHItemGame(itemView);
        }else {
            // Unknown types get an empty View, so an unexpected type id shows nothing instead of
            // failing to inflate.
            View itemView = new View(context);
            return new EmptyViewHolder(itemView);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof VHHeader){
            VHHeader vHHeader = (VHHeader) holder;
            vHHeader.bindItem(position);
        }else if(holder instanceof VHItemGame){
            VHItemGame vHItemGame = (VHItemGame) holder;
            vHItemGame.bindItem(position);
            // A row scrolled before it was recycled gets its saved horizontal offset back here; a
            // row never scrolled has no entry and starts at the beginning.
            Parcelable recyclerViewState = savedStates.get(position, null); // get saved state
            if(recyclerViewState !=null){
                vHItemGame.layoutManager.onRestoreInstanceState(recyclerViewState);
            }

        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The list must be non-null whenever this runs, because getItemCount returned a positive
        // size.
        return items.get(position).getTypeId();
    }

    class VHHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.slider) SliderLayout mDemoSlider;
        @BindView(R.id.custom_indicator) PagerIndicator mPagerIndicator;
        @BindView(R.id.no_data_layout) FrameLayout no_data_layout;
        @BindView(R.id.no_data_text_view) TextView no_data_tv;

        public VHHeader(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The context must be a MainActivity for the screen-size lookup, and a BaseActivity for
         * slide clicks.
         */
        void bindItem(int position){

            ApiResponse3 categoryItem = items.get(position);
            // An empty or unparseable data list shows the response message in the no-data frame
            // instead of the slider.
            if(parseItems(categoryItem).isEmpty()) {
                no_data_tv.setText(categoryItem.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            }else{
                no_data_layout.setVisibility(View.GONE);

                try {

                    WindowManager wm = ((MainActivity)context).getWindowManager();
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    // The slider takes a 16:9 height from the screen width; for example, a width
                    // of 1080 gives 9*1080/16 = 9720/16 = 607 with integer division.
                    int height = 9*width/16;

                    mDemoSlider.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            height
                    ));
                    // Clearing the old slides first keeps a rebind from appending a second copy of
                    // the same slides.
                    mDemoSlider.removeAllSliders();
                    Gson gson = new Gson();
                    // The data is serialised to JSON and read back to turn its generic objects
                    // into typed CategoryItem2 items.
                    List<CategoryItem2> sliderItems
                            = gson.fromJson(gson.toJson(categoryItem.getData(), Object.class),
                            new TypeToken<List<CategoryItem2>>(){}.getType());

                    for (int i = 0; i < sliderItems.size(); i++) {
                        final CategoryItem2 item = sliderItems.get(i);
                        String name = item.getName();
                        String thumbnail = item.getThumbnail();
                        com.daimajia.slider.library.SliderTypes.TextSliderView sliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(context);
                        sliderView
                                .description(name)
                                .image(thumbnail)
                                .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterInside)
                                .setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView baseSliderView) {
                                        ((BaseActivity)context).changeFragment(DetailGameFragment.newInstance(item.getId(), item.getCateId()), DetailGameFragment.TAG);
                                    }
                                });

                        mDemoSlider.addSlider(sliderView);
                    }

                    mDemoSlider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());

                    mDemoSlider.setCustomIndicator(mPagerIndicator);
                    // Each slide stays up for 4000 ms before the slider moves on.
                    mDemoSlider.setDuration(4000);

                    // nextInt(15) yields 0 to 14, so the preset transformer index ranges from 1 to
                    // 15 and the transition style changes on each bind.
                    int random = new Random().nextInt(15);
                    mDemoSlider.setPresetTransformer(random + 1);

                    mDemoSlider.startAutoCycle();

                } catch (Exception e){
                }
            }

        }

    }

    class VHItemGame extends RecyclerView.ViewHolder{

        @BindView(R.id.recycle_view) RecyclerView mRecyclerView;
        @BindView(R.id.textView) TextView mTextView;
        @BindView(R.id.tv_desc) TextView mTvDesc;
        @BindView(R.id.no_data_layout) FrameLayout no_data_layout;
        @BindView(R.id.no_data_text_view) TextView no_data_tv;

        /**
         * These are created once per holder in the constructor; bindItem later replaces
         * gameAdapter and scrollListener for each new position.
         */
        CLGHomeRecycleAdapter gameAdapter;
        LinearLayoutManager layoutManager;
        RecyclerView.OnScrollListener scrollListener;

        public VHItemGame(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mTextView.setVisibility(View.VISIBLE);
            // The nested list scrolls horizontally and is not reversed.
            layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            // Up to ten off-screen game cells are kept ready to re-show without rebinding.
            mRecyclerView.setItemViewCacheSize(10);
            // This adapter, built without data, fills the nested list until bindItem swaps in one
            // that has the row's games.
            gameAdapter = new CLGHomeRecycleAdapter(context);
            mRecyclerView.setAdapter(gameAdapter);

        }


        void bindItem(int position){

            ApiResponse3 categoryItem = items.get(position);
            mTextView.setText(categoryItem.getName());
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the whole category for the row whose title was tapped, using the
                    // position captured when the row was bound.
                    openCategory(position);
                }
            });
            // Rows without games show the response message in place of the horizontal list.
            if(parseItems(categoryItem).isEmpty()) {
                no_data_tv.setText(categoryItem.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            }else {
                no_data_layout.setVisibility(View.GONE);
                gameAdapter = new CLGHomeRecycleAdapter(context, (List<CategoryItem2>) categoryItem.getData(), categoryItem.getUrlGetGame(), categoryItem.getId());
                // Passing true makes RecyclerView drop and recycle the views of the previous
                // adapter, so cells from the row that last used this holder are not reused for
                // this row.
                mRecyclerView.swapAdapter(gameAdapter, true);
            }
            // The listener from an earlier bind is removed before a new one is added, so a
            // recycled holder does not pile up listeners that write state for old positions.
            mRecyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // save current item position
                    int position = getAdapterPosition();
                    // save currently visible child views
                    Parcelable recyclerViewState = layoutManager.onSaveInstanceState();
                    // The key is the holder's current adapter position, which matches the position
                    // that onBindViewHolder reads the state back with.
                    savedStates.put(position, recyclerViewState);
                }
            };
            mRecyclerView.addOnScrollListener(scrollListener);
        }


    }

    /**
     * Returns the response's data as CategoryItem2 objects, or an empty list when the data is null
     * or cannot be converted, so callers can test isEmpty without checking for null.
     */
    public List<CategoryItem2> parseItems(ApiResponse3 category){
        List<CategoryItem2> items = new ArrayList<>();
        try{
            Gson gson = new Gson();
            items = gson.fromJson(gson.toJson(category.getData(), ArrayList.class), new TypeToken<List<CategoryItem2>>(){}.getType());
            if (items == null) items = new ArrayList<>();
        }catch (Exception ignored){}
        return items;
    }

    /**
     * The context must be a BaseActivity; the category id, its game URL and its name go to the new
     * GameByCateFragment.
     */
    public void openCategory(int position){
        // Send to activity
        ((BaseActivity)context).changeFragment(GameByCateFragment
                        .newInstance(this.items.get(position).getId(),
                                this.items.get(position).getUrlGetGame(),
                                this.items.get(position).getName()),
                "GameByCateFragment");
    }


    /**
     * A holder with no bound views, used for type ids this adapter does not render.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


}
