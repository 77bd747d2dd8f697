/*
 * Builds the channel screen by chaining two requests: it fetches the category list into cateList,
 * then the full channel list into the static allChannels. Only after that does it create one
 * ChannelListFragment tab per category and attach the tabs to a ViewPager and TabLayout. Control
 * runs initContent, then loadChannelCates, then loadChannelList, then setupViewPager, and each
 * step runs only when the previous response has result 0. Other results start re-authentication,
 * show a foreign-IP dialog, or show the error layout, whose retry button starts again from the
 * category call. A category id passed as an argument preselects the tab with the same id once the
 * pager is set up.
 */
package com.media.its.mytvnet.gui.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.ChannelPagerAdapter;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.NamedItem;
import com.media.its.mytvnet.model.channel.ChannelTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelFragment extends BaseFragment {
    public static final String TAG = "ChannelFragment";

    @BindView(R.id.view_pager)
    ViewPager mViewpager;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    // Loading view
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.error_textview)
    TextView mErrorTV;

    @BindView(R.id.retry_button)
    Button mRetryButton;

    private ChannelPagerAdapter pagerAdapter;

    /**
     * Static and shared by every instance and by ChannelListFragment.loadChannels, which filters
     * it per tab; it is cleared and refilled in place on each successful list fetch.
     */
    public static ArrayList<ChannelInfo> allChannels = new ArrayList<>();
    /**
     * One entry per cateList item in the same order, so tab index i is category index i; if it is
     * still filled when initContent runs, the tabs are reused without any request.
     */
    private ArrayList<ChannelTab> channelTabs = new ArrayList<>();

    /**
     * Categories from the first request; setupViewPager searches it by id to find the tab to
     * preselect.
     */
    public ArrayList<NamedItem> cateList = new ArrayList<>();
    /**
     * Empty means no tab is preselected and the first page stays current.
     */
    private String cateId = "";
    /**
     * Assigned in onActivityCreated; the re-authentication callbacks use it to reload this
     * fragment by TAG.
     */
    private MainActivity mainActivity;

    public static ChannelFragment newInstance() {
        return new ChannelFragment();
    }

    /**
     * The id is stored under "idCate", the key onActivityCreated reads, and is later compared with
     * NamedItem.getId to pick the starting tab.
     */
    public static ChannelFragment newInstance(String idCate) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putString("idCate", idCate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        ButterKnife.bind(this, view);
        // This local variable shadows the field, which is only assigned later in
        // onActivityCreated.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(false);

        // Analytic
        AnalyticsLogger.logEvent("ChannelHome", new HashMap<String, String>());

        // The requests start here, from onCreateView; cateId and the mainActivity field are only
        // assigned afterwards, in onActivityCreated.
        initContent();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(false);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The "" default leaves no tab preselected when the key is missing, and it keeps
            // cateId non-null for the isEmpty check in setupViewPager.
            cateId = bundle.getString("idCate", "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setTitle(getActivity().getString(R.string.title_channel_fm));
    }

    /**
     * Sets the retry listener, then either fetches the data or rebuilds the pager from tabs this
     * instance already holds.
     */
    public void initContent() {

        // Update the Retry button Listener here..
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error and shows the spinner, then restarts from the categories,
                // because the tabs cannot be built without them.
                mErrorLayout.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);

                loadChannelCates();
            }
        });

        // Make the API call.. Now..
        if (channelTabs.size() == 0) {
            loadChannelCates();
        } else {
            setupViewPager();
        }
    }

    private void loadChannelCates() {
        ApiCalls.fetchChannelCategories(new ResultCallback<ApiResponse2<List<NamedItem>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<NamedItem>> apiResponse) {
                // Result 0 replaces cateList with the returned categories and only then requests
                // the channels, so the tabs are built from the new categories.
                if (apiResponse.getResult() == 0) {
                    cateList.clear();
                    cateList.addAll(apiResponse.getData());

                    // Load List of channels..
                    loadChannelList();
                } else if (AppApi.isReAuthErrorCode(apiResponse.getResult())) {
                    // Need to re-authen again!
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        // Re-authentication starts only if the config is neither ready nor already
                        // refreshing, so repeated failures do not start a second refresh; when it
                        // succeeds, MainActivity reloads this fragment by TAG.
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(TAG);
                            }
                        });
                    }
                    // The spinner is hidden on the re-auth path, but no error layout is shown.
                    mProgressBar.setVisibility(View.GONE);
                } else if (apiResponse.getResult() == -99) {
                    // Result -99 shows a dialog instead of the error layout, so no retry button
                    // appears.
                    mProgressBar.setVisibility(View.GONE);

                    PopupDialogs.showForeignIpDialog(getActivity(), apiResponse.getMessage());
                } else {
                    // Any other non-zero result shows the server's message in the error layout,
                    // where retry is available.
                    mProgressBar.setVisibility(View.GONE);

                    mErrorTV.setText(apiResponse.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // A request failure shows the ErrorMessage text with the retry button.
                LogUtil.logError("Channel Cate", "cannot get channel cate");

                mProgressBar.setVisibility(View.GONE);

                mErrorTV.setText(errorMessage.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Second call. It fills the shared allChannels before any tab is created, because each
     * ChannelListFragment reads it when its view is built.
     */
    private void loadChannelList() {
        ApiCalls.fetchChannelList(new ResultCallback<ApiResponse2<List<ChannelInfo>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ChannelInfo>> apiResponse) {
                if (apiResponse.getResult() == 0) {

                    try {
                        // The list is cleared and refilled instead of replaced, so code that reads
                        // ChannelFragment.allChannels sees the new data.
                        allChannels.clear();
                        allChannels.addAll(apiResponse.getData());

                        // Tabs are rebuilt from cateList in order, which keeps tab index equal to
                        // category index.
                        channelTabs.clear();
                        for (int i = 0; i < cateList.size(); i++) {
                            // Each tab gets its category id, and ChannelListFragment filters
                            // allChannels by it.
                            ChannelTab tab = new ChannelTab(cateList.get(i).getName(), ChannelListFragment.newInstance(cateList.get(i).getId()));
                            channelTabs.add(tab);
                        }

                        // Building the adapter on the child fragment manager nests the tab
                        // fragments inside this fragment.
                        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channelTabs);

                        setupViewPager();

                    } catch (Exception ex) {
                        // If building the tabs throws, the tabs are cleared so the next
                        // initContent fetches again, and a common error message is shown with
                        // retry.
                        LogUtil.logError("Channel list", "cannot build channel tabs: " + ex);
                        channelTabs.clear();
                        // The adapter exists only if an earlier build reached the line above,
                        // hence the null check.
                        if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
                        mProgressBar.setVisibility(View.GONE);
                        mErrorTV.setText(R.string.error_message_common);
                        mErrorLayout.setVisibility(View.VISIBLE);
                    }
                } else if (AppApi.isReAuthErrorCode(apiResponse.getResult())) {
                    // Need to re-authen again!
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        // Same re-authentication rule as for the categories: start only when not
                        // ready and not refreshing, then reload this fragment by TAG.
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(TAG);
                            }
                        });
                    }
                    mProgressBar.setVisibility(View.GONE);
                } else if (apiResponse.getResult() == -99) {
                    mProgressBar.setVisibility(View.GONE);

                    PopupDialogs.showForeignIpDialog(getActivity(), apiResponse.getMessage());
                } else {
                    mProgressBar.setVisibility(View.GONE);

                    mErrorTV.setText(apiResponse.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                LogUtil.logError("Channel list", "cannot get channel list");

                mProgressBar.setVisibility(View.GONE);

                mErrorTV.setText(errorMessage.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupViewPager() {
        // pagerAdapter was set by loadChannelList, either in this call chain or on an earlier
        // successful load of this instance.
        mViewpager.setAdapter(pagerAdapter);

        mProgressBar.setVisibility(View.GONE);

        // A limit of 2 keeps two pages on each side of the current page alive, so their grids are
        // not rebuilt on short swipes.
        mViewpager.setOffscreenPageLimit(2);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Posting defers setupWithViewPager until the TabLayout's message queue runs; that call
        // then creates the tabs from the pager's pages.
        mTabLayout.post(() -> setupTabLayout());

        // Scroll screen
        if (!this.cateId.isEmpty()) {
            // Defaults to the first tab when no id matches; the loop has no break, so if ids
            // repeat the last match wins. For example, ids ["1","5","9"] with cateId "5" give
            // index 1.
            int selectedIndex = 0;
            for (int i = 0; i < cateList.size(); i++) {
                if (cateList.get(i).getId().equals(cateId)) {
                    selectedIndex = i;
                }
            }
            mViewpager.setCurrentItem(selectedIndex);

            if (mTabLayout != null && mViewpager != null) {
                int position = selectedIndex;
                // The tab-strip scroll is delayed 100 ms so it runs after the posted
                // setupTabLayout has attached the tabs.
                new Handler().postDelayed(() -> {
                    scrollToTab(position);
                }, 100);
            }
        }
    }

    /**
     * The views are checked for null because this runs later from a posted callback.
     */
    private void setupTabLayout() {
        if (mTabLayout != null && mViewpager != null) {
            mTabLayout.setupWithViewPager(mViewpager);
        }
    }

    /**
     * Moves the indicator to the given tab with zero offset; true also updates the selected tab's
     * text state.
     */
    private void scrollToTab(int position) {
        mTabLayout.setScrollPosition(position, 0, true);
    }
}
