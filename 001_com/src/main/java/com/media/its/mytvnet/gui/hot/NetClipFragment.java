/*
 * Shows a product's home screen: a banner slider on top and tabs below, with one swipeable page
 * per category. After the view is inflated and bound, onActivityCreated reads the product id and
 * name that newInstance stored, and setupLayout sizes the slider and issues two requests, one for
 * the categories that become tabs and one for the banner clips. Both replies are handled the same
 * way: result 0 fills the views, a re-auth code refreshes the session and reloads this fragment by
 * TAG, -99 shows the foreign-IP dialog, and any other result shows the server message.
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
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi3;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.clip.ClipInfoFragment;
import com.media.its.mytvnet.gui.education.EducationTabFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.CategoryNode;
import com.media.its.mytvnet.model.ContentDetail2;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class NetClipFragment extends BaseFragment {
    /**
     * Key passed to MainActivity.reLoadFragment after a successful re-authentication, so the
     * activity rebuilds this screen.
     */
    public static final String TAG = NetClipFragment.class.getSimpleName();
    @BindView(R.id.slider)
    protected SliderLayout mDemoSlider;
    @BindView(R.id.custom_indicator)
    protected PagerIndicator mPagerIndicator;
    @BindView(R.id.tab_layout)
    protected TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;
    /**
     * Rebuilt on every successful category reply; it holds one child fragment per category, in the
     * order the server returned them.
     */
    TabPagerAdapter pagerAdapter;
    @BindView(R.id.slider_parent)
    protected FrameLayout msSlider_parent;
    /**
     * Set in onActivityCreated; the slide click and re-auth callbacks use it, so they rely on the
     * host being a MainActivity.
     */
    private MainActivity mainActivity;
    /**
     * Stays 0 when no arguments were supplied; it becomes -2 when arguments exist but lack the
     * key. Sent as the product_id parameter of both requests.
     */
    private int productId = 0;

    /**
     * The two argument keys must match the ones read back in onActivityCreated.
     */
    public static NetClipFragment newInstance(int productId, String productName) {
        Bundle args = new Bundle();
        args.putInt("PRODUCT_ID", productId);
        args.putString("PRODUCT_NAME", productName);
        NetClipFragment fragment = new NetClipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_net_clip, container, false);
        // Fills the @BindView fields from rootView; they are null before this call.
        ButterKnife.bind(this, rootView);
        // Logs a view event with an empty parameter map each time the view is created.
        AnalyticsLogger.logEvent("MovieHome", new HashMap<String, String>());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails if the host activity is not a MainActivity.
        this.mainActivity = ((MainActivity) getActivity());
        this.mainActivity.setBackNavigation(false);

        Bundle args = getArguments();
        if (args != null) {
            // The title falls back to an empty string when no name was passed.
            this.mainActivity.setTitle(args.getString("PRODUCT_NAME", ""));
            this.productId = args.getInt("PRODUCT_ID", -2);
        }
        // Runs after the arguments are read, so both requests carry the real product id.
        setupLayout();
    }

    /**
     * Gives the banner area a height derived from the screen width, then requests the tabs and
     * then the banners.
     */
    private void setupLayout() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The height is width / 1.7, truncated. For example, a 1080 px wide display gives (int)
        // 635.29 = 635 px.
        int height = (int) (size.x / 1.7f);
        // The parent gets LinearLayout params and the slider gets FrameLayout params, matching
        // each one's container, with the same height on both so the slider fills its frame.
        LinearLayout.LayoutParams paramsSliderParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        msSlider_parent.setLayoutParams(paramsSliderParent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mDemoSlider.setLayoutParams(layoutParams);

        loadTabs();
        loadSliderItems();
    }


    /**
     * Fetches the banner clips for productId and turns each clip that has a horizontal poster into
     * a slide.
     */
    private void loadSliderItems() {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", productId + "");
        ContentApi3.fetchBannerClips(params, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(NetClipFragment.this.getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            }

            @Override
            public void onSuccess(ApiResponse2<List<ContentDetail2>> response) {
                // The reply can arrive after the fragment is detached; returning here avoids using
                // getActivity and the views once they are gone.
                if (!isAdded()) {
                    return;
                }
                if ((response.getResult() == 0)) {
                    try {

                        // Clears old slides first, so a repeated load replaces them instead of
                        // adding to them.
                        mDemoSlider.removeAllSliders();
                        List<ContentDetail2> listContent = response.getData();

                        if (listContent.size() > 0) {

                            // Becomes true once any item has a poster. Items without a poster are
                            // skipped, so a non-empty list can still produce no slides.
                            boolean available_content = false;

                            for (int i = 0; i < listContent.size(); i++) {
                                final TextSliderView sliderView = new TextSliderView(getActivity());

                                final ContentDetail2 contentDetail = listContent.get(i);

                                if (contentDetail.getHorizontalPoster() != null) {
                                    available_content = true;
                                    sliderView.description(contentDetail.getContentName())
                                            .image(contentDetail.getHorizontalPoster())
                                            .setScaleType(BaseSliderView.ScaleType.CenterInside)
                                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                                @Override
                                                public void onSliderClick(BaseSliderView slider) {
                                                    // Stores the tapped clip's poster and name in static
                                                    // CastOptionsProvider fields and sets isPlay before
                                                    // opening the player.
                                                    CastOptionsProvider.castImageThumbnailUrl = contentDetail.getHorizontalPoster();
                                                    CastOptionsProvider.castName = contentDetail.getContentName();
                                                    CastOptionsProvider.isPlay = true;

                                                    // Opens the clip info screen keyed by the content id
                                                    // as a string; the later arguments pass the same
                                                    // clip's id, name, poster, provider, price and type.
                                                    mainActivity.openPlayer(ClipInfoFragment.newInstance(String.valueOf(contentDetail.getContentId()), contentDetail.getContentName()), "ClipInfoFragment", false,
                                                            contentDetail.getContentId() + "", 1, contentDetail.getContentName(), contentDetail.getHorizontalPoster(), contentDetail.getProviderId(),
                                                                                                        contentDetail.getContentPrice(),
                                                                                                        contentDetail.getTypeId());
                                                }
                                            });

                                    mDemoSlider.addSlider(sliderView);
                                }
                            } // End for ...

                            // Show content if have data available
                            if (available_content) {

                                mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                                mDemoSlider.setCustomIndicator(mPagerIndicator);
                                // Each slide stays 4000 ms before the auto cycle moves on.
                                mDemoSlider.setDuration(4000);

                                Random rand = new Random();
                                // nextInt(15) returns 0 to 14, so after the +1 below the preset
                                // transformer value lies between 1 and 15 and is picked again on
                                // every load.
                                int randNum = rand.nextInt(15);

                                mDemoSlider.setPresetTransformer(randNum + 1);
                                mDemoSlider.startAutoCycle();

                                // The slider area is shown only once at least one slide was added.
                                msSlider_parent.setVisibility(View.VISIBLE);
                            } else {
                                // Hides the whole banner area when no item had a poster.
                                msSlider_parent.setVisibility(View.GONE);
                            }

                        } else {
                            // If don't have any content ...
                            msSlider_parent.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                    }

                }
                else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Authentication invalid
                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                        // Starts re-authentication only when the config is neither ready nor
                        // already refreshing, so no second refresh begins while one is running. On
                        // success, the activity reloads this fragment, which repeats both
                        // requests.
                        AppApi.reAuthenticate(false, NetClipFragment.this.getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(TAG);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    // Result -99 gets its own dialog, built from the server message.
                    PopupDialogs.showForeignIpDialog(NetClipFragment.this.getActivity(), response.getMessage());
                } else {
                    // Any other non-zero result shows the server message under the standard dialog
                    // title.
                    PopupDialogs.createAlertDialog(NetClipFragment.this.getActivity(), NetClipFragment.this.getString(R.string.dialog_title), response.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the product's categories and builds one tab per category, in the order the server
     * returned them.
     */
    private void loadTabs() {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", productId + "");
        ContentApi3.fetchProductCategories(params, new ResultCallback<ApiResponse2<List<CategoryNode>>>() {
            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(NetClipFragment.this.getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            }

            @Override
            public void onSuccess(ApiResponse2<List<CategoryNode>> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.getResult() == 0) {
                    // A null or empty list leaves the pager and the tabs as they were.
                    if ((response.getData() != null) && (!response.getData().isEmpty())) {
                        // Using the child fragment manager ties the tab fragments' lifecycle to
                        // this fragment.
                        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
                        for (int i = 0; i < response.getData().size(); i++) {
                            // Node type 1 gets an EducationTabFragment and every other type gets a
                            // NetClipByCateFragment. Both receive the product id and category id,
                            // and the category name becomes the tab title.
                            if (response.getData().get(i).getCateNodeType() == 1) {
                                pagerAdapter.addFragment(EducationTabFragment.newInstance(productId, response.getData().get(i).getCateId()), response.getData().get(i).getCateName());
                            } else {
                                pagerAdapter.addFragment(NetClipByCateFragment.newInstance(productId, response.getData().get(i).getCateId()), response.getData().get(i).getCateName());
                            }
                        }

                        // Set up adapter
                        mViewPager.setAdapter(pagerAdapter);

                        // Keeps two pages on each side of the current one alive. For example, on
                        // tab 0, tabs 1 and 2 are already created.
                        mViewPager.setOffscreenPageLimit(2);

                        // Scrollable mode lets any number of categories fit by scrolling the tab
                        // strip.
                        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        // Linked after the adapter is set, so the tabs are built from the pager's
                        // pages.
                        mTabLayout.setupWithViewPager(mViewPager);
                    }
                }
                else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Authentication invalid
                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                        // Same re-auth rule as for the banner request: the refresh is skipped
                        // while the config is ready or already refreshing.
                        AppApi.reAuthenticate(false, NetClipFragment.this.getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(TAG);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(NetClipFragment.this.getActivity(), response.getMessage());
                } else {
                    PopupDialogs.createAlertDialog(NetClipFragment.this.getActivity(), NetClipFragment.this.getString(R.string.dialog_title), response.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }
            }
        });
    }

}
