/*
 * Shows a movie home screen for one product: a banner slider across the top and a scrollable tab
 * strip whose pages each list one category. newInstance packs the product id and name into the
 * arguments. onCreateView binds the views, then onActivityCreated reads the arguments and calls
 * setupLayout, which sizes the slider and fires two independent requests, both keyed by productId.
 * Each response callback follows the same ladder: 0 builds the UI, a re-auth code triggers
 * re-authentication and a reload by TAG, -99 opens the foreign IP dialog, any other result shows
 * the server message, and a transport error shows an error dialog.
 */
package com.media.its.mytvnet.gui.hot;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi3;
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.movie.MovieInfoFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.CategoryNode;
import com.media.its.mytvnet.model.Movie;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class NetMovieFragment extends BaseFragment {

    @BindView(R.id.slider)
    SliderLayout mDemoSlider;
    @BindView(R.id.custom_indicator)
    PagerIndicator mPagerIndicator;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.slider_parent)
    FrameLayout msSlider_parent;

    /**
     * Sent as the product_id request parameter; stays 0 if the fragment has no arguments, and
     * becomes -2 if arguments exist without PRODUCT_ID.
     */
    private int productId = 0;

    /**
     * Passed to MainActivity.reLoadFragment after a successful re-authentication so this screen is
     * rebuilt.
     */
    public static final String TAG = "NetMovieFragment";
    private MainActivity mainActivity;

    /**
     * Replaced by a fresh adapter each time the category request succeeds with a non-empty list.
     */
    TabPagerAdapter pagerAdapter;

    /**
     * Always sets both arguments, so onActivityCreated takes its argument branch and productId
     * gets the caller's value.
     */
    public static NetMovieFragment newInstance(int productId, String productName) {
        Bundle args = new Bundle();
        args.putInt("PRODUCT_ID", productId);
        args.putString("PRODUCT_NAME", productName);
        NetMovieFragment fragment = new NetMovieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net_movie, container, false);

        // Binding here fills the annotated view fields before onActivityCreated uses them in
        // setupLayout.
        ButterKnife.bind(this, view);
        AnalyticsLogger.logEvent("MovieHome", new HashMap<String, String>());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes the host is MainActivity; it is kept in a field because the re-auth callbacks
        // use it later to reload.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(false);

        if (getArguments() != null) {
            mainActivity.setTitle(getArguments().getString("PRODUCT_NAME", ""));
            productId = getArguments().getInt("PRODUCT_ID", -2);
        }

        // Runs after the arguments are read so both requests carry the real productId.
        setupLayout();
    }

    private void setupLayout() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Slider height follows the screen width at a 1.7:1 ratio
        int height = (int) (width / 1.7f);
        // Example: a 1080-pixel-wide screen gives 1080 / 1.7 = 635.29, truncated to 635 pixels for
        // both the parent frame and the slider.
        msSlider_parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        mDemoSlider.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        // Neither request waits for the other, so tabs and banners can appear in either order.
        loadCategories();
        loadBanners();
    }

    private void loadBanners() {
        HashMap<String, String> mapPrams = new HashMap<>();
        mapPrams.put("product_id", productId + "");
        ContentApi3.fetchBannerMovies(mapPrams, new ResultCallback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Movie>> response) {
                final int result = response.getResult();
                if (result == 0) {
                    try {
                        // Clearing first keeps a repeated load from stacking old slides under the
                        // new ones.
                        mDemoSlider.removeAllSliders();
                        List<Movie> listBanners = response.getData();
                        if (listBanners.size() > 0) {
                            boolean hasSlider = false;
                            for (int i = 0; i < listBanners.size(); i++) {
                                TextSliderView textSliderView = new TextSliderView(getActivity());
                                final Movie banner = listBanners.get(i);
                                // Banners without a horizontal poster are skipped; hasSlider stays
                                // false unless at least one banner has one, and that decides
                                // whether the slider frame is shown.
                                if (banner.getHorizontalPoster() == null) {
                                    continue;
                                } else {
                                    hasSlider = true;
                                }
                                // Tapping a slide opens the movie info screen through
                                // MainActivity.openPlayer, using the id, name, poster and type of
                                // the banner captured in the final local.
                                textSliderView.description(banner.getMovieName()).image(banner.getHorizontalPoster()).setScaleType(BaseSliderView.ScaleType.CenterInside).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {
                                        ((MainActivity) getActivity()).openPlayer(MovieInfoFragment.newInstance("" + banner.getMovieId(), banner.getHorizontalPoster()), "MovieInfoFragment", true, "" + banner.getMovieId(), banner.getMovieName(), 1, banner.getHorizontalPoster(), banner.getTypeId());
                                    }
                                });
                                mDemoSlider.addSlider(textSliderView);
                            }
                            if (hasSlider) {
                                mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                                mDemoSlider.setCustomIndicator(mPagerIndicator);
                                mDemoSlider.setDuration(4000);
                                // nextInt(15) yields 0 to 14, so the preset transformer index is 1
                                // to 15; for example 6 becomes transformer 7.
                                int index = new Random().nextInt(15);
                                mDemoSlider.setPresetTransformer(index + 1);
                                mDemoSlider.startAutoCycle();
                                msSlider_parent.setVisibility(View.VISIBLE);
                            } else {
                                msSlider_parent.setVisibility(View.GONE);
                            }

                        } else {
                            msSlider_parent.setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {

                    }

                } else if (AppApi.isReAuthErrorCode(result)) {
                    final AppConfig appConfig = AppConfig.getInstance();
                    // Re-authentication starts only when the config is neither ready nor already
                    // refreshing; otherwise this failed result is dropped without a retry.
                    if (!appConfig.getReady() && !appConfig.getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // Reloading the fragment repeats both requests once
                                // re-authentication has succeeded.
                                mainActivity.reLoadFragment(TAG);
                            }
                        });
                    }
                } else if (result == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                } else {
                    // The click listener is empty, so the dialog only shows the server message and
                    // changes nothing.
                    PopupDialogs.createAlertDialog(getActivity(), getString(R.string.dialog_title), response.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
            }
        });
    }


    private void loadCategories() {
        HashMap<String, String> mapPrams = new HashMap<>();
        mapPrams.put("product_id", productId + "");
        ContentApi3.fetchProductCategories(mapPrams, new ResultCallback<ApiResponse2<List<CategoryNode>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<CategoryNode>> response) {
                final int result = response.getResult();
                if (result == 0) {
                    // A null or empty list leaves the pager without an adapter and the tab strip
                    // empty.
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        // The child fragment manager is used because the pages are fragments
                        // nested inside this one.
                        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
                        for (int i = 0; i < response.getData().size(); i++) {
                            // Adds one page per category, in response order; each page is a
                            // NetMovieByCateFragment for this product and that category's id,
                            // titled with its name.
                            pagerAdapter.addFragment(NetMovieByCateFragment.newInstance(productId, response.getData().get(i).getCateId()), response.getData().get(i).getCateName());
                        }
                        mViewPager.setAdapter(pagerAdapter);
                        // Keeps up to two pages on each side of the current one alive instead of
                        // rebuilding them while swiping.
                        mViewPager.setOffscreenPageLimit(2);
                        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        // Comes after setAdapter so the tabs are built from the adapter just set.
                        mTabLayout.setupWithViewPager(mViewPager);
                    }
                } else if (AppApi.isReAuthErrorCode(result)) {
                    final AppConfig appConfig = AppConfig.getInstance();
                    if (!appConfig.getReady() && !appConfig.getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(TAG);
                            }
                        });
                    }
                } else if (result == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                } else {
                    PopupDialogs.createAlertDialog(getActivity(), getString(R.string.dialog_title), response.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Transport failures only show the error dialog; nothing is retried.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
            }
        });
    }

}
