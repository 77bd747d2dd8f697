/*
 * Shows clip search results in a two-column grid, loaded page by page from
 * ContentApi2.searchClips. The keyword comes from the newInstance arguments or from search(), and
 * loadPage sends it with the page number. The callback clears the shared items list on page 1,
 * appends the rows and notifies the adapter, then sets the progress, error and no-data views.
 * Later pages come from a scroll listener that is attached only between onResume and onPause, and
 * the retry button restarts from page 1. Two static flags, shared by every instance, decide
 * whether a delayed search() call fetches or only updates the empty-state label.
 */
package com.media.its.mytvnet.gui.clip;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi2;
import com.media.its.mytvnet.adapter.ClipGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of clips that match a search keyword. It loads nine per page from
 * ContentApi2.searchClips with type_id 0.
 */
public class ClipSearchFragment extends BaseFragment {

    public static final String TAG = "ClipSearchFragment";
    /**
     * Static, so every instance sees one value; search() fetches only while it is true.
     */
    public static boolean isVisibleToUser = false;
    /**
     * Static and set to true by loadPage before each request; while it is true, search() does not
     * fetch and only updates the no-data label.
     */
    public static boolean isLoaded = false;

    private MainActivity activity;

    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.error_textview)
    TextView mErrorTextview;

    @BindView(R.id.retry_button)
    Button mRetryButton;

    private ClipGridAdapter adapter;
    private String query = "";
    /**
     * This is the same list object given to the adapter in setupGrid, so it is cleared and
     * appended in place and never reassigned.
     */
    private List<ContentDetail2> items = new ArrayList<>();

    /**
     * Each page the listener asks for goes straight to loadPage, with no check for a load already
     * in flight.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {

        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };
    /**
     * Restarts from page 1, which replaces the current items once the response succeeds.
     */
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        loadPage(1);
    }


    public static ClipSearchFragment newInstance(String sQuery) {
        Bundle args = new Bundle();
        // onActivityCreated reads the keyword back under this key, so both places must use the
        // same string.
        args.putString("sQuery",  sQuery);
        ClipSearchFragment fragment = new ClipSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clip_grid, container, false);
        // Binding must come before setupGrid, which reads mRecylerView.
        ButterKnife.bind(this, view);

        // Logged each time the view is created, with an empty parameter map.
        AnalyticsLogger.logEvent("SearchClip", new HashMap<>());
        setupGrid(mRecylerView);
        return view;
    }

    private void setupGrid(RecyclerView recyclerView) {
        // Two columns: a nine-item page spans five rows, with one item in the last row.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClipGridAdapter(getActivity(), this.items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (MainActivity) getActivity();

        Bundle bundle = getArguments();
        if(bundle!=null) {
            // A missing key gives an empty keyword rather than null, so loadPage never puts null
            // into the params map.
            this.query = bundle.getString("sQuery", "");
        }

        // INVISIBLE hides the bar but keeps its layout space until loadPage shows it.
        mProgressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * The keyword is stored at once, but the fetch decision waits 300 ms. The Handler is bound to
     * the calling thread's Looper, so the check runs on that thread and reads the static flags as
     * they are then.
     */
    public void search(String sQuery) {
        this.query = sQuery;

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Fetches only for a visible fragment that has not yet requested a page. Otherwise
                // the current list is kept and only the no-data label is synced to it.
                if(ClipSearchFragment.isVisibleToUser == true && ClipSearchFragment.isLoaded == false) {
                    loadPage(1);
                } else {

                    mProgressBar.setVisibility(View.INVISIBLE);
                    if (items == null || items.isEmpty()) {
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

        // It is added here and removed in onPause, so coming back to the screen does not stack a
        // second listener that would request each page twice.
        mRecylerView.addOnScrollListener(scrollListener);
        LogUtil.logInfo(TAG, "onResume");
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        LogUtil.logInfo(TAG, "onPause");
        super.onPause();
    }

    private void loadPage(final int page){
        mProgressBar.setVisibility(View.VISIBLE);
        // Set before the request goes out, so a search() that arrives while this page is in flight
        // treats it as loaded.
        ClipSearchFragment.isLoaded = true;

        try {
            HashMap<String, String> params = new HashMap<>();
            // Page number and page size are sent as strings; type_id 0 and the keyword narrow the
            // search.
            params.put("page", page+"");
            params.put("num", "9");
            params.put("type_id", "0");
            params.put("keyword", this.query);

            ContentApi2.searchClips(params, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<ContentDetail2>> response) {

                    if(response.getResult() == 0){
                        if(response.getData() != null){

                            // Caps the rows appended per reply at 20: a 25-row reply adds its
                            // first 20, and a 9-row reply adds all 9.
                            int max_num  = Integer.parseInt("20");
                            // Page 1 replaces the list, and later pages extend it.
                            if(page == 1){
                                items.clear();
                            }

                            if(response.getData().size() >= max_num) {
                                items.addAll(response.getData().subList(0, max_num));
                            }else{
                                items.addAll(response.getData());
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else if(AppApi.isReAuthErrorCode(response.getResult())){
                        // Re-authentication starts only when the config is neither ready nor
                        // already refreshing; once it succeeds, the same page is requested again.
                        // In any other case no retry is made.
                        if(!AppConfig.getInstance().getReady()&& !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener(){
                                @Override
                                public void onReAuthenSuccess() {
                                    loadPage(page);
                                }
                            });
                        }
                    } else if (response.getResult() == -99){
                        // Result -99 shows the response message in the foreign-IP dialog instead
                        // of the no-data label.
                        PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                    } else {
                        // Show error message
                        mNoDataTextView.setText(response.getMessage());
                    }

                    // This runs after every success branch, including re-auth and error results.
                    // It hides the progress and error views and shows the no-data label whenever
                    // the list is empty.
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    if (items == null) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else if (items.isEmpty()) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // The no-data label is left as it was; only the error layout with its retry
                    // button is shown.
                    mErrorTextview.setText(error.getMessage());
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }


            });



        }catch (Exception e){
        }

    }

}
