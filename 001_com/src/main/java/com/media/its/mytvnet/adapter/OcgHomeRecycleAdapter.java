/*
 * Builds the cloud-game home screen as a vertical list with one row per API category response.
 * Each response's type id picks the row kind: a banner slider header or a titled horizontal row of
 * game tiles. Both holders turn the response's raw data into game items through parseGames. When
 * that yields nothing, they show the response message in an empty-state frame, and taps open
 * fragments through the hosting BaseActivity. Horizontal scroll positions live in the caller's
 * scrollStates array, keyed by adapter position: the row scroll listeners write to it, and
 * onBindViewHolder reads it after binding so a recycled row reopens where it was left.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgCateGameFragment;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgDetailGameFragment;
import com.media.its.mytvnet.model.ApiResponse3;
import com.media.its.mytvnet.model.CategoryItem2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OcgHomeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor argument replaces this default and may be null; that only works because
     * getItemCount then reports zero, so no position is ever looked up.
     */
    private List<ApiResponse3> categories = new ArrayList<>();
    private Context context;
    /**
     * Owned by the caller and shared by every game row; entries outlive this adapter for as long
     * as the caller keeps passing the same array.
     */
    private SparseArray<Parcelable> scrollStates;

    public OcgHomeRecycleAdapter(Context context, List<ApiResponse3> categories, SparseArray<Parcelable> scrollStates) {
        this.context = context;
        this.categories = categories;
        this.scrollStates = scrollStates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder result = null;
        View view = null;

        // view type 1 is the banner header, 0 a horizontal row of games
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_header_main_fragment, parent, false);
            result = new VHHeader(view);
        } else if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_main_fragment, parent, false);
            result = new VHItemGame(view);
        } else {
            // Any type id other than 0 or 1 gets a plain empty View, and onBindViewHolder leaves
            // it alone, so such categories show nothing.
            view = new View(context);
            result = new EmptyViewHolder(view);
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHHeader) {
            VHHeader header = (VHHeader) holder;
            header.bind(position);
        } else if (holder instanceof VHItemGame) {
            VHItemGame item = (VHItemGame) holder;
            item.bind(position);
            // Restoring after bind applies the saved layout-manager state to the item adapter that
            // bind has just swapped in; rows that were never scrolled have no entry and get no
            // restore.
            Parcelable parcelable = scrollStates.get(position, null);
            if (parcelable != null) {
                item.layoutManager.onRestoreInstanceState(parcelable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() :0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes straight from the server data: a category with typeId 1 at position 0
        // becomes the banner header.
        return categories.get(position).getTypeId();
    }


    /**
     * Writes the category's data out as JSON with Gson and reads it back as a typed
     * List<CategoryItem2>, turning the loosely typed list held in the response into game items.
     * Any exception, for instance data that is not a JSON array, gives an empty list, which both
     * holders show as no data.
     */
    public List<CategoryItem2> parseGames(ApiResponse3 category) {
        List<CategoryItem2> gamesResult = new ArrayList<>();

        try {
            Gson gson = new Gson();
            String json = gson.toJson(category.getData(), ArrayList.class);
            Type type = new TypeToken<List<CategoryItem2>>() {
            }.getType();

            gamesResult = gson.fromJson(json, type);
        } catch (Exception e) {
            gamesResult = new ArrayList<>();
        }

        return gamesResult;
    }

    /**
     * Opens the category screen with that position's id, game-list URL and name; the context must
     * be a BaseActivity or the cast throws.
     */
    public void openCategory(int position) {
        ((BaseActivity) context).changeFragment(OcgCateGameFragment.newInstance(categories.get(position).getId(), categories.get(position).getUrlGetGame(), categories.get(position).getName()), OcgCateGameFragment.TAG);
    }

    /**
     * Holder for unknown view types; onBindViewHolder never binds it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class VHHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.slider)
        SliderLayout mDemoSlider;

        @BindView(R.id.custom_indicator)
        PagerIndicator mPagerIndicator;

        @BindView(R.id.no_data_layout)
        FrameLayout no_data_layout;

        @BindView(R.id.no_data_text_view)
        TextView no_data_tv;


        public VHHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Shows either the response message in the empty-state frame or one auto-cycling slide per
         * parsed item.
         */
        public void bind(int position) {

            ApiResponse3 category = categories.get(position);
            List<CategoryItem2> banners = parseGames(category);
            if (banners.isEmpty()) {
                no_data_tv.setText(category.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
                // Any exception from here to the end of the setup is caught and ignored, leaving
                // the slider in whatever state it had reached.
                try {
                    // The screen width comes from the context cast to MainActivity; with any other
                    // context the cast throws and the catch skips the whole slider setup.
                    Display display = ((MainActivity) context).getWindowManager().getDefaultDisplay();
                    android.graphics.Point size = new Point();
                    display.getSize(size);
                    // 16:9 banner across the full screen width
                    int height = size.x * 9 / 16;


                    // Integer maths truncates, so a 1080-pixel-wide screen gives 1080 * 9 / 16 =
                    // 607 pixels of height.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);

                    mDemoSlider.setLayoutParams(params);
                    // Clears slides left from an earlier bind of this recycled holder, so
                    // rebinding does not pile up duplicates.
                    mDemoSlider.removeAllSliders();

                    Gson gson = new Gson();
                    // A second Gson round trip, like the one in parseGames, converts the data into
                    // the items used for the slides.
                    String json = gson.toJson(category.getData(), Object.class);

                    Type type = new TypeToken<List<CategoryItem2>>() {
                    }.getType();

                    List<CategoryItem2> result = gson.fromJson(json, type);

                    for (int i = 0; i < result.size(); i++) {
                        com.daimajia.slider.library.SliderTypes.TextSliderView sliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(context);

                        CategoryItem2 item = result.get(i);
                        String image = item.getThumbnail();


                        sliderView
                                .description(item.getName())
                                .image(image)
                                .setScaleType(BaseSliderView.ScaleType.CenterInside)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    // Each slide keeps its own item, so a tap opens that game's
                                    // detail with the item's own category id.
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        ((BaseActivity) context).changeFragment(OcgDetailGameFragment.newInstance(item.getId(), item.getCateId()), OcgDetailGameFragment.TAG);
                                    }
                                });

                        mDemoSlider.addSlider(sliderView);
                    }
                    mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                    mDemoSlider.setCustomIndicator(mPagerIndicator);
                    // Each slide stays for 4000 ms, four seconds, before the auto-cycle moves on.
                    mDemoSlider.setDuration(4000);
                    Random rand = new Random();

                    int max = 15;

                    // random preset transformer between 1 and 15
                    int random_int = rand.nextInt(max);
                    mDemoSlider.setPresetTransformer(random_int + 1);
                    mDemoSlider.startAutoCycle();
                } catch (Exception e) {
                }
            }
        }
    }

    class VHItemGame extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        RecyclerView mRecyclerView;

        @BindView(R.id.textView)
        TextView mTextView;

        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        @BindView(R.id.no_data_layout)
        FrameLayout no_data_layout;

        @BindView(R.id.no_data_text_view)
        TextView no_data_tv;

        /**
         * The item adapter and the layout manager belong to this holder and are kept across
         * rebinds; scroll state is saved from and restored into this layout manager.
         */
        OcgItemRecycleAdapter itemAdapter;
        LinearLayoutManager layoutManager;
        RecyclerView.OnScrollListener scrollListener;

        public VHItemGame(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mTextView.setVisibility(View.VISIBLE);
            // Until the first bind, the nested list uses an adapter built from the context alone,
            // so it shows zero items.
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            // Keeps up to ten off-screen tiles bound, so short horizontal scrolls do not rebind
            // them.
            mRecyclerView.setItemViewCacheSize(10);
            itemAdapter = new OcgItemRecycleAdapter(context);
            mRecyclerView.setAdapter(itemAdapter);
        }


        public void bind(final int position) {

            ApiResponse3 category = categories.get(position);

            mTextView.setText(category.getName());
            // The click lambda keeps this bind's position; a later rebind replaces the listener
            // with one for the new position.
            mTextView.setOnClickListener((View v) -> {
                openCategory(position);
            });
            List<CategoryItem2> items = parseGames(category);
            if (items.isEmpty()) {
                no_data_tv.setText(category.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
                // The new item adapter carries this category's id, which tile taps use to open
                // details; passing true to swapAdapter removes and recycles the old tiles.
                itemAdapter = new OcgItemRecycleAdapter(context, (List) category.getData(), category.getUrlGetGame(), category.getId());
                mRecyclerView.swapAdapter(itemAdapter, true);
            }

            // Removing the previous listener first stops a recycled holder from gathering one
            // listener per bind, all writing scroll state; on the first bind scrollListener is
            // still null.
            mRecyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // remember the row's horizontal scroll state for rebinding
                    int scrollPosition = getAdapterPosition();
                    // The position is read when the scroll happens, not kept from bind, and each
                    // scroll event overwrites the entry with the latest layout-manager state.
                    Parcelable parcelable = layoutManager.onSaveInstanceState();
                    scrollStates.put(scrollPosition, parcelable);

                }
            };
            mRecyclerView.addOnScrollListener(scrollListener);
        }

    }
}
