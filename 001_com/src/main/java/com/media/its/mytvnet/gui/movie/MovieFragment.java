/*
 * Builds the movie home screen inside MainActivity: a banner slider whose height follows the
 * screen width, and a ViewPager of three category tabs linked to a TabLayout. onCreateView
 * inflates, binds and logs an analytics event. onActivityCreated takes the host as MainActivity
 * and then calls setupViews, which sets the title, sizes the slider, builds the tabs and requests
 * banners. Each banner returned by ContentApi4.loadHomeBanners becomes a slide that opens
 * MovieInfoFragment through MainActivity.openPlayer when tapped.
 */
package com.media.its.mytvnet.gui.movie;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Movie;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MovieFragment extends BaseFragment {
    public static final String TAG = "MovieFragment";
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
     * Used by setupViews and by the re-auth callback, which reloads this screen by TAG.
     */
    private MainActivity mainActivity;

    public static MovieFragment newInstance() {
        Bundle args = new Bundle();
        MovieFragment fragment = new MovieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_movie, container, false);
        ButterKnife.bind(this, root);
        HashMap<String, String> data = new HashMap<>();
        // Logged with an empty parameter map every time the view is created.
        AnalyticsLogger.logEvent("MovieHome", data);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(false);

        setupViews();
    }

    private void setupViews() {
        mainActivity.setTitle(R.string.title_movie);

        // Slider height follows the screen width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The banner height is the width divided by 1.7; for example, a 1080 px wide screen gives
        // (int)(1080 / 1.7) = 635 px.
        int height = (int) (width / 1.7f);
        // The parent and the slider both get the same fixed height, so the parent wraps the slider
        // exactly.
        msSlider_parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mDemoSlider.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // Tabbar
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // getChildFragmentManager makes this fragment own the tab fragments. Tabs appear in the
        // order they are added: all, single, then series.
        tabPagerAdapter.addFragment(MovieAllFragment.newInstance(), getString(R.string.movie_all_cate));
        tabPagerAdapter.addFragment(MovieByCateFragment.newInstance(MovieByCateFragment.CATE_SINGLE), getString(R.string.movie_single_cate));
        tabPagerAdapter.addFragment(MovieByCateFragment.newInstance(MovieByCateFragment.CATE_SERIES), getString(R.string.movie_series_cate));
        mViewPager.setAdapter(tabPagerAdapter);
        // The TabLayout takes its tabs and titles from the adapter set on the pager just above.
        mTabLayout.setupWithViewPager(mViewPager);

        // Banner
        loadBanners();
    }

    private void loadBanners() {
        // Result 0 fills the slider, and a re-auth code reauthenticates and then asks MainActivity
        // to reload this fragment by TAG. -99 shows the foreign-IP dialog, and any other result
        // shows an alert with the server message.
        ContentApi4.loadHomeBanners(new ResultCallback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Movie>> response) {
                // The response can arrive after the fragment has been removed; without this check,
                // getActivity and getString below could fail.
                if (!isAdded()) {
                    return;
                }
                if (response.getResult() == 0) {
                    try {
                        // Old slides are cleared so a repeated load does not duplicate banners.
                        // Any exception in this block is swallowed, which can leave the slider
                        // only partly filled.
                        mDemoSlider.removeAllSliders();
                        List<Movie> list = response.getData();
                        for (int index = 0; index < list.size(); index++) {
                            com.daimajia.slider.library.SliderTypes.TextSliderView sliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(getActivity());
                            // item is final so that each click listener captures its own
                            // iteration's movie.
                            final Movie item = list.get(index);
                            // One slide per movie
                            sliderView
                                    .description(item.getMovieName())
                                    .image(item.getHorizontalPoster())
                                    .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterInside)
                                    .setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
                                        // Opens the info screen through MainActivity.openPlayer,
                                        // passing the movie id as text together with the name,
                                        // poster and type id.
                                        @Override
                                        public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
                                            ((MainActivity) getActivity()).openPlayer(MovieInfoFragment.newInstance("" + item.getMovieId(), item.getHorizontalPoster()), "MovieInfoFragment", true, "" + item.getMovieId(), item.getMovieName(), 1, item.getHorizontalPoster(), item.getTypeId());
                                        }
                                    });

                            mDemoSlider.addSlider(sliderView);
                        }
                        mDemoSlider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
                        mDemoSlider.setCustomIndicator(mPagerIndicator);
                        // Each slide stays on screen for 4000 ms.
                        mDemoSlider.setDuration(4000);
                        Random rand = new Random();
                        // nextInt(15) returns 0 to 14, so randomNum ranges from 1 to 15 and each
                        // load picks a transformer preset at random.
                        int randomNum = rand.nextInt(15) + 1;
                        mDemoSlider.setPresetTransformer(randomNum);
                        // Auto-cycling starts only after the slides, indicator and timing are all
                        // set.
                        mDemoSlider.startAutoCycle();
                    } catch (Exception e) {

                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // Reloads the whole screen through the host instead of retrying
                                // just the banners.
                                mainActivity.reLoadFragment(TAG);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                } else {
                    // The dialog's button listener does nothing, so dismissing the dialog has no
                    // further effect.
                    PopupDialogs.createAlertDialog(getActivity(), getString(R.string.dialog_title), response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                }
            }

            @Override
            public void onError(ErrorMessage response) {
                // Only a dialog is shown, and the slider keeps whatever slides it already had.
                PopupDialogs.showErrorDialog(getActivity(), response, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });

    }
}
