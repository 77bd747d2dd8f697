/*
 * Shows cloud-game search results in a two-column grid. A query arrives through newInstance's
 * arguments or through search(). After 300 ms, search() either calls loadPage(1) or only updates
 * the no-data text. loadPage sends the query to ConnectedApi.searchCloudGames, and its callbacks
 * fill the shared items list, refresh the adapter and switch between the progress bar, the no-data
 * text and the error layout. Views are bound in onCreateView, so search and load calls that touch
 * them must come after it.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.adapter.OcgGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.CategoryItem2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class OcgSearchFragment extends BaseFragment {

    public static final String TAG = "OcgSearchFragment";
    /**
     * Static, so the flag is shared by every instance of this fragment; the delayed task in
     * search() loads only while it is true.
     */
    public static boolean isVisibleToUser;
    /**
     * Static and shared by every instance. loadPage sets it to true and nothing in this class sets
     * it back, so after the first load a later search() only refreshes the no-data text instead of
     * sending a new request.
     */
    public static boolean isLoaded = false;

    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;
    @BindView(R.id.progressBarGame)
    ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;
    @BindView(R.id.error_layout)    LinearLayout mErrorLayout;
    @BindView(R.id.error_textview)    TextView mErrorTextview;
    @BindView(R.id.retry_button)    Button mRetryButton;
    /**
     * Retry asks for page 1, which replaces the current items when the response succeeds with
     * data.
     */
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {      loadPage(1);  }
    private MainActivity activity;
    private OcgGridAdapter adapter;
    /**
     * onActivityCreated falls back to "" when the argument is missing, and loadPage sends this
     * value as the keyword.
     */
    private String searchQuery = "";
    /**
     * Handed to the adapter in setupRecyclerView; the callbacks change this list in place and then
     * call notifyDataSetChanged.
     */
    private List<CategoryItem2> items = new ArrayList<CategoryItem2>();

    /**
     * Passes each page the endless-scroll helper reports on to loadPage; onPause detaches it from
     * the RecyclerView.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    public OcgSearchFragment() {
    }

    /**
     * Stores the query under "sQuery"; onActivityCreated reads it back with the same key, so the
     * two keys must match.
     */
    public static OcgSearchFragment newInstance(String sQuery) {
        Bundle args = new Bundle();
        args.putString("sQuery", sQuery);
        OcgSearchFragment fragment = new OcgSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_game, container, false);
        // Binding fills the @BindView fields, and setupRecyclerView and every later use of the
        // views depend on it having run first.
        ButterKnife.bind(this, view);
        AnalyticsLogger.logEvent("OcgSearch", new HashMap());

        setupRecyclerView(mRecylerView);

        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Two columns, so a full response of twenty games fills ten rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OcgGridAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Casts the host, so a host that is not a MainActivity makes this throw
        // ClassCastException.
        activity = (MainActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchQuery = bundle.getString("sQuery", "");
        }

        // Hidden until a request starts; loadPage makes it visible again.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the query, then waits 300 ms on the calling thread's looper. It loads page 1 only
     * when the fragment is marked visible and nothing was loaded yet. Otherwise it hides the
     * progress bar and shows the no-data text just when items is empty; for example, with 3 games
     * in items the text is hidden.
     */
    public void search(final String query) {
        this.searchQuery = query;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoaded) {
                    loadPage(1);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    if ((items == null) || (items.isEmpty())) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logInfo("ClipSearchFragment", "onResume");
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        LogUtil.logInfo("ClipSearchFragment", "onPause");
        super.onPause();
    }

    /**
     * Sends the keyword with cp fixed at "1". The page number is not part of the request; it only
     * decides whether items is cleared first and which page a re-authentication retry asks for.
     */
    private void loadPage(final int page) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Set before the request, so a search() task that fires in the meantime does not start a
        // second load.
        isLoaded = true;

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("keyword", searchQuery);
            map.put("cp", "1");

            ConnectedApi.searchCloudGames(map, new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<CategoryItem2>> response) {
                    // Result 0 is success. Null data leaves items unchanged but still reaches the
                    // view updates below.
                    if (response.getResult() == 0) {
                        if (response.getData() != null) {
                            // Parses the fixed text "20", which is the most items kept from one
                            // response.
                            int numberOfItems = Integer.parseInt("20");
                            if (page == 1)
                                items.clear();
                            if (response.getData().size() >= (numberOfItems)) {
                                // With 20 or more results only the first 20 are kept. With 12
                                // results all 12 are kept.
                                items.addAll(response.getData().subList(0, (numberOfItems)));
                            } else
                                items.addAll(response.getData());

                            adapter.notifyDataSetChanged();
                        }
                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // Re-authenticates only when the config is neither ready nor already
                        // refreshing, so a refresh that is under way is not started twice. On
                        // success the same page is requested again.
                        if (AppConfig.getInstance().getReady() == false && AppConfig.getInstance().getRefreshing() == false) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadPage(page);
                                }
                            });
                        }
                    } else if (response.getResult() == -99) {
                        // Result -99 opens the foreign-IP dialog with the server's message.
                        PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());

                    } else {
                        // Any other failure code puts the server's message into the no-data text.
                        mNoDataTextView.setText(response.getMessage());
                    }


                    // Runs after every response branch. The no-data text shows the server message
                    // whenever items is empty, whatever the query, and is hidden otherwise. For
                    // example, a page-1 success with 0 games clears items and shows the message.
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    mNoDataTextView.setVisibility(View.VISIBLE);
                    if ((items.isEmpty()) && (searchQuery.equals(""))) {
                        mNoDataTextView.setText(response.getMessage());
                    } else if ((items.isEmpty()) && (!Objects.equals(searchQuery, ""))) {
                        mNoDataTextView.setText(response.getMessage());
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(ErrorMessage error) {
                    // A request failure keeps the existing items and isLoaded unchanged and shows
                    // the retry layout with the error message.
                    mErrorTextview.setText(error.getMessage());
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {


        }
    }

}
