/*
 * Builds the home screen: a bottom navigation bar that swaps fragments through the host activity,
 * and a vertical list of sections, one per category fetched from the server. loadCategories
 * fetches the category list, clears the shared sections list and attaches a fresh adapter over it.
 * loadSectionRange then walks the categories one index at a time, so sections appear in category
 * order. Each step requests that category's channel list and appends its section before moving on.
 * The progress bar, error layout and swipe-to-refresh switch are toggled along this path. On
 * creation the screen also checks promotions for logged-out devices and may show a farewell
 * dialog, whose callbacks can open or install another app and end the process.
 */
package com.media.its.mytvnet.gui.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.gson.Gson;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ListRequests;
import com.media.its.mytvnet.adapter.MainFragmentRecycleAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.FarewellDialogFragment;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.channel.ChannelFragment;
import com.media.its.mytvnet.model.ApiResponse;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Category;
import com.media.its.mytvnet.model.Channel;
import com.media.its.mytvnet.model.PromotionInfo;
import com.media.its.mytvnet.utils.BottomNavigationHelper;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the farewell dialog callback so onCloseClicked and onDigiClicked receive that
 * dialog's button events; the link is made in onAttachFragment.
 */
public class MainFragment extends BaseFragment implements FarewellDialogFragment.FarewellDialogCallback {
    public static final String TAG = "MainFragment";
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.error_textview)
    TextView mErrorTV;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.retry_button)
    Button mRetryButton;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView mBtmNav;
    /**
     * Assigned in onActivityCreated, after onCreateView has run; the navigation listener and the
     * network callbacks use it later, when it is already set.
     */
    private MainActivity activity;
    /**
     * Only written by loadAllSections, which records the page it was given.
     */
    private int currentPage = 1;
    private int pendingLoad = 0;
    private MainFragmentRecycleAdapter adapter;
    /**
     * Backing list for the adapter: the adapter is built over this same list object, so
     * sections.add followed by notifyItemInserted updates the screen. It lives on the fragment
     * instance, so a recreated view can reuse it without refetching.
     */
    private List<ApiResponse> sections = new ArrayList<>();
    /**
     * Replaced wholesale by the response list in loadCategories; loadSectionRange reads it by
     * index, and it may be null if the server returned no data.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Channel> extraItems = new ArrayList<>();
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            // nothing is loaded on scroll
        }
    };
    /**
     * AppConfig singleton captured in onActivityCreated; the farewell logic reads its popup and
     * lock from here.
     */
    private AppConfig userSession;

    public MainFragment() {
    }

    /**
     * The bundle is empty; nothing in this class reads arguments.
     */
    public static MainFragment newInstance() {
        Bundle arguments = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {onCreate(Bundle)} and {onActivityCreated(Bundle)}.
     * <p>
     * <p>If you return a View from here, you will later be called in
     * {onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come before any use of mBtmNav or the other bound views below.
        ButterKnife.bind(this, rootView);
        mBtmNav.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        mBtmNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    case R.id.action_home:
                        // The home item replaces this screen with a fresh instance, whose empty
                        // sections list makes setupViews fetch everything again.
                        activity.changeFragment(MainFragment.newInstance(), MainFragment.TAG);
                        break;
                    case R.id.action_channel:
                        activity.changeFragment(ChannelFragment.newInstance(), "ChannelFragment");
                        break;

                }

                // The three items added below all share item id 1, so the switch cannot tell them
                // apart and they are matched by title instead.
                if ("Three".equals(menuItem.getTitle())) {
                    Toast.makeText(getContext(), "Three", Toast.LENGTH_SHORT).show();
                }
                if ("Four".equals(menuItem.getTitle())) {
                    Toast.makeText(getContext(), "Four", Toast.LENGTH_SHORT).show();
                }
                if ("Five".equals(menuItem.getTitle())) {
                    Toast.makeText(getContext(), "Five", Toast.LENGTH_SHORT).show();
                }
                // Returning true lets the tapped item show as selected.
                return true;
            }

        });

        // Added after the items from the menu resource, each with the same icon.
        mBtmNav.getMenu().add(Menu.NONE, 1, Menu.NONE, "Three").setIcon(R.drawable.ic_free);
        mBtmNav.getMenu().add(Menu.NONE, 1, Menu.NONE, "Four").setIcon(R.drawable.ic_free);
        mBtmNav.getMenu().add(Menu.NONE, 1, Menu.NONE, "Five").setIcon(R.drawable.ic_free);
        BottomNavigationHelper.setup(mBtmNav);
        BottomNavigationHelper.applyStyle(mBtmNav);
        // A null tint list makes the icons draw in their own colours instead of the navigation
        // view's tint.
        mBtmNav.setItemIconTintList(null);

        // Runs after binding because it configures the bound list, refresh layout and retry
        // button.
        setupViews();

        // The activity's bottom navigation is shown only while it has no active overlay.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).activeOverlay == null) {
            ((MainActivity) getActivity()).setBottomNavVisible(true);
        } else {
            ((MainActivity) getActivity()).setBottomNavVisible(false);
        }

        return rootView;
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new instance.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede showFarewellDialog, which reads activity.isPendingLogin.
        this.activity = (MainActivity) getActivity();
        this.activity.setBackNavigation(false);

        // Must also precede showFarewellDialog and the dialog callbacks, which all read
        // userSession.
        userSession = AppConfig.getInstance();

        showFarewellDialog();

        //Analytics
        AnalyticsLogger.logEvent("Homepage", new HashMap<>());
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).updateTitleLogo();
    }

    /**
     * Called when the Fragment is no longer resumed.  This is generally
     * tied to {Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupViews() {
        // Views are reused at up to 20 off-screen positions before being recycled, which helps
        // sections hold their nested content when scrolled back.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemViewCacheSize(20);
        // Retry and pull-to-refresh both restart from the category list, not from the failed
        // section.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories();
            }
        });
        // The pull distance is 40% of the screen height; for a height of 2000 px a refresh needs
        // an 800 px pull.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (MainApp.scrHeight * 0.4));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });

        LogUtil.logInfo("DATA HOME", sections.toString());

        // An empty list means a first load; otherwise the sections kept on this instance are shown
        // again under a new adapter without any request.
        if (sections.isEmpty()) {
            loadCategories();
        } else {
            mProgressBar.setVisibility(View.GONE);
            adapter = new MainFragmentRecycleAdapter(
                    getActivity(),
                    sections
            );
            mRecyclerView.setAdapter(adapter);
        }
        // The promotion check runs whether or not the sections were reused.
        checkPromotion();
    }

    private void checkPromotion() {
        HashMap<String, String> body = new HashMap<>();

        // The request body is empty.
        AppApi.requestPromotions(body, new ResultCallback<ApiResponse2<List<PromotionInfo>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<PromotionInfo>> response) {
                // The promotion dialog appears only when the result is 0, the user is logged out,
                // the stored "ArgNewDevice" flag equals 1 and the first promotion has a
                // description; only that first promotion is shown.
                if (response.getResult() == 0) {
                    if (!AppConfig.getInstance().isLoggedIn()) {
                        // Also stores the preferences on the activity's basePrefs field,
                        // overwriting whatever it held.
                        activity.basePrefs = activity.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
                        int devicePopup = activity.basePrefs.getInt("ArgNewDevice", 0);
                        if (devicePopup == 1) {
                            if (response.getData().size() > 0 && response.getData().get(0).getPromotionDesc() != null) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.setContentView(R.layout.dialog_promotion);
                                dialog.setCanceledOnTouchOutside(false);
                                TextView contentTV = dialog.findViewById(R.id.content_tv);
                                // The description is rendered as HTML rather than plain text.
                                contentTV.setText(Html.fromHtml(response.getData().get(0).getPromotionDesc()));
                                Button backButton = (Button) dialog.findViewById(R.id.button_back);
                                backButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                Button registButton = (Button) dialog.findViewById(R.id.button_regist);
                                registButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), AccountActivity.class);
                                        intent.putExtra("AccountActivity:RegisterDirect", true);
                                        // Opens the account screen straight on registration, using
                                        // request code 111.
                                        startActivityForResult(intent, 111);
                                    }
                                });
                                dialog.show();
                                // The width is set after show so the dialog fills the screen width
                                // while its height wraps its content.
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        }
                    }
                } else {
                    // For a re-auth error code, re-authentication starts only if the config is
                    // neither ready nor already refreshing; on success the activity reloads this
                    // fragment. Any other non-zero result is ignored.
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    activity.reLoadFragment("MainFragment");
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The error dialog's button adds no action of its own.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Shared entry point for the first load, the retry button and pull-to-refresh.
     */
    public void loadCategories() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Swiping is disabled while loading, so a second refresh cannot start a parallel load; the
        // error paths and the end of the section chain turn it back on.
        mSwipeRefreshLayout.setEnabled(false);
        mErrorLayout.setVisibility(View.GONE);
        ListRequests.fetchCategories(new ResultCallback<ApiResponse2<List<Category>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Category>> response) {
                if (response.getResult() == 0) {
                    // Sections are cleared before the adapter is rebuilt, so a refresh never shows
                    // old and new sections together.
                    sections.clear();
                    categories.clear();

                    categories = response.getData();
                    if (categories != null) {
                        if (!categories.isEmpty()) {
                            // The adapter is attached over the empty list before any section
                            // loads, so each section appears as soon as it arrives.
                            adapter = new MainFragmentRecycleAdapter(
                                    getActivity(),
                                    sections
                            );
                            mRecyclerView.setAdapter(adapter);
                            mErrorLayout.setVisibility(View.GONE);
                            loadAllSections(1);
                        } else {
                            // An empty category list shows the error layout with whatever text
                            // mErrorTV already holds.
                            mProgressBar.setVisibility(View.GONE);
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication follows the same rule as checkPromotion. In this branch
                    // the progress bar stays visible and swiping stays disabled until the reload.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                activity.reLoadFragment("MainFragment");
                            }
                        });
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    // Result -99 is handed to PopupDialogs.showForeignIpDialog with the server
                    // message, and the inline error layout is not shown.
                    if (response.getResult() == -99) {
                        PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                    } else {
                        // Any other failure code puts the server message in the inline error
                        // layout.
                        mErrorTV.setText(response.getMessage());
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // A network failure shows the error message inline and allows another pull to
                // retry.
                mProgressBar.setVisibility(View.GONE);
                mErrorTV.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }

    /**
     * The page number is only logged and stored; every call loads the full range of categories.
     * For example, with 5 categories this calls loadSectionRange(0, 5).
     */
    public void loadAllSections(int page) {
        LogUtil.logInfo("CURRENT_PAGE", "" + page);
        currentPage = page;
        int limit = categories.size();
        if (categories.size() > 0) {
            loadSectionRange(0, limit);
        } else {
            // With no categories there is nothing to chain, so the loading state is ended
            // directly.
            pendingLoad = 0;
            mProgressBar.setVisibility(View.GONE);
            if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Loads a single category, then calls itself for the next index from inside the callback. Only
     * one request is in flight, and sections are added in category order. With end 3 it requests
     * indexes 0, 1 and 2; the call with start 3 takes the final branch and ends the loading state.
     */
    public void loadSectionRange(final int start, final int end) {
        if (start < end && start < categories.size()) {
            HashMap<String, String> body = new HashMap<>();

            // Each category's own id and list URL select which channel list is fetched.
            body.put("shortcut_type_id", "" + categories.get(start).getId());

            String listUrl = categories.get(start).getListUrl();
            LogUtil.logInfo("LIST URL", listUrl);
            ListRequests.fetchChannels(listUrl, body, new ResultCallback<ApiResponse2<List<Channel>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<Channel>> response) {
                    if (response.getResult() == 0) {
                        // A section combines the category's display metadata with the channels
                        // returned for it.
                        ApiResponse section = new ApiResponse();
                        section.setTitle(categories.get(start).getTitle());
                        section.setTitle(categories.get(start).getName());
                        section.setType(categories.get(start).getType());
                        section.setPosterLayout(categories.get(start).getPosterLayout());
                        section.setContentType(categories.get(start).getContentType());
                        section.setDescription(categories.get(start).getDescription());

                        section.setMessage(categories.get(start).getMessage());
                        section.setProductPluginService(categories.get(start).getProductPluginService());
                        section.setProductName(categories.get(start).getProductName());


                        section.setData(response.getData());
                        // A category with no channels is still added, carrying the "no data"
                        // message.
                        if (response.getData().isEmpty())
                            section.setMessage(activity.getString(R.string.home_cate_no_data));
                        // Any exception from add, logging or notify is swallowed, and the chain
                        // continues at the next index either way.
                        try {
                            sections.add(section);
                            LogUtil.logInfo("HOME DATA", new Gson().toJson(sections));
                            adapter.notifyItemInserted(sections.size() - 1);
                        } catch (Exception ignored) {
                        }
                        loadSectionRange(start + 1, end);
                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // If re-authentication can start, the same index is retried after it
                        // succeeds. If another re-auth is in progress, the same index is retried
                        // every 500 ms until the result changes.
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, activity, new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadSectionRange(start, end);
                                }
                            });
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadSectionRange(start, end);
                                }
                            }, 500);
                        }
                    } else {
                        // Any other non-zero result skips this category without adding a section.
                        loadSectionRange(start + 1, end);
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // A failed request still adds a placeholder section with no channels and the
                    // failure message, so the category keeps its place in the list.
                    ApiResponse section = new ApiResponse();
                    section.setTitle(categories.get(start).getTitle());
                    section.setDescription(categories.get(start).getDescription());

                    section.setMessage(categories.get(start).getMessage());
                    section.setProductPluginService(categories.get(start).getProductPluginService());
                    section.setTitle(categories.get(start).getName());
                    section.setType(categories.get(start).getType());
                    section.setPosterLayout(categories.get(start).getPosterLayout());
                    section.setContentType(categories.get(start).getContentType());
                    section.setProductName(categories.get(start).getProductName());

                    section.setData(new ArrayList<Channel>());
                    section.setMessage(activity.getString(R.string.home_cate_api_data_fail));
                    sections.add(section);
                    adapter.notifyItemInserted(sections.size() - 1);
                    mProgressBar.setVisibility(View.GONE);
                    // Swiping is enabled only if this was the last index. With end 5, start 4
                    // enables it and start 1 keeps it disabled.
                    mSwipeRefreshLayout.setEnabled(start + 1 >= end || start + 1 >= categories.size());
                    loadSectionRange(start + 1, end);
                }
            });
        } else {
            // End of the chain: the progress bar is hidden, the refresh indicator stopped and
            // swiping enabled. pendingLoad is reset only when every category was consumed.
            if (start >= categories.size()) pendingLoad = 0;
            mProgressBar.setVisibility(View.GONE);
            if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    private void showFarewellDialog() {
        // The dialog shows only when the config carries a farewell popup and the activity flag is
        // still false. The flag is set first, so later MainFragment instances in the same activity
        // do not show it again.
        if (userSession.getPopupFarewell() != null && !activity.isPendingLogin) {
            activity.isPendingLogin = true;
            FarewellDialogFragment dialog = FarewellDialogFragment.newInstance(userSession.getPopupFarewell());
            // Shown through the child fragment manager so onAttachFragment sees it and can attach
            // the callback.
            dialog.show(getChildFragmentManager(), "FareWellDialogFragment");
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // The callback is set whenever the dialog attaches to this fragment, not only when
        // showFarewellDialog creates it.
        if (childFragment instanceof FarewellDialogFragment) {
            ((FarewellDialogFragment) childFragment).setCallback(this);
        }
    }

    @Override
    public void onCloseClicked() {
        // A non-zero lock (getLock(), JSON IsLock) ends the whole process after the dialog is closed.
        if (userSession.getPopupFarewell() != null && userSession.getPopupFarewell().getLock() != 0) {
            // With no popup or a lock of 0, closing the dialog does nothing here.
            System.exit(0);
        }
    }


    /**
     * Launches the target package if it is installed. Otherwise it opens the package's store page
     * with a market: link, falling back to the web store URL when no app handles market: links. A
     * non-zero lock (getLock(), JSON IsLock) then ends the process.
     */
    @Override
    public void onDigiClicked() {

        // The installed check relies on isPackageInstalled, which asks the package manager for the
        // package's info.
        if (!isPackageInstalled("vn.mytvnet.mobileb2c", getContext().getPackageManager())) {
            // not installed
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "vn.mytvnet.mobileb2c")));

            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "vn.mytvnet.mobileb2c")));

            }
        } else {
            //installed
            Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("vn.mytvnet.mobileb2c");
            // Starts the app's default launcher activity; the store branches run only when the
            // package is absent.
            startActivity(launchIntent);
        }

        // The lock check runs after either branch has started its activity.
        if (userSession.getPopupFarewell() != null && userSession.getPopupFarewell().getLock() != 0) {
            System.exit(0);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is turned into
     * false; flags 0 ask for no extra details.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
