/*
 * Shows the account's watched clips in a two-column grid, loaded from
 * ContentApi2.fetchWatchedClips nine per request with no keyword. onActivityCreated and reloadData
 * schedule delayed loads of page 1, which run only when the static visibility flag is true and
 * isLoading is false. The scroll listener and the retry button call loadPage directly. The
 * callback clears isLoading first, then merges rows into the shared items list, notifies the
 * adapter and sets the progress, error and no-data views.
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

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi2;
import com.media.its.mytvnet.adapter.AccountClipGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Account clip grid filled from ContentApi2.fetchWatchedClips, nine items per page, with no
 * keyword parameter.
 */
public class WatchedClipFragment extends BaseFragment {

    public static final String TAG = "WatchedClipFragment";
    /**
     * Static, so all instances share it; the delayed loads run only while it is true.
     */
    public static boolean isVisibleToUser = false;

    /**
     * Null when the host is not an AccountActivity, so any use of it must allow for null.
     */
    private AccountActivity activity;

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

    /**
     * Guards only the delayed loads; the scroll listener and the retry button ignore it.
     */
    private boolean isLoading = false;

    private AccountClipGridAdapter adapter;
    /**
     * This is the same list object handed to the adapter, so it is cleared and appended in place.
     */
    private List<ContentDetail2> items = new ArrayList<>();

    /**
     * Each page the listener asks for goes straight to loadPage.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {

        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        loadPage(1);
    }


    public static WatchedClipFragment newInstance() {
        // No arguments are stored; the empty Bundle only gives the fragment a non-null argument
        // set.
        Bundle args = new Bundle();;
        WatchedClipFragment fragment = new WatchedClipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clip_grid, container, false);
        ButterKnife.bind(this, view);
        setupGrid(mRecylerView);
        return view;
    }

    private void setupGrid(RecyclerView recyclerView) {
        // Two columns: nine items per page fill five rows, with one item in the last row.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountClipGridAdapter(getActivity(), this.items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instanceof check leaves the field null instead of throwing when another activity
        // hosts the fragment.
        this.activity = getActivity() instanceof AccountActivity ? (AccountActivity) getActivity() : null;

        final Handler handler = new Handler();
        // The decision is made 500 ms later, using the flag values then; a hidden or busy fragment
        // only hides its progress bar.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(WatchedClipFragment.isVisibleToUser == true && isLoading==false) {
                    loadPage(1);
                }else{
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

            }
        }, 500);
    }


    /**
     * Runs the same check after 300 ms; when the fragment is visible and idle, page 1 is reloaded
     * and replaces the list on success.
     */
    public void reloadData() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(WatchedClipFragment.isVisibleToUser == true && isLoading==false) {

                    if(adapter ==null) {
                        newInstance();
                    } else {
                        loadPage(1);
                    }
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the removal in onPause, so resuming never adds a second listener that would
        // request each page twice.
        mRecylerView.addOnScrollListener(scrollListener);
        LogUtil.logInfo(ClipSearchFragment.TAG, "onResume");
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        LogUtil.logInfo(ClipSearchFragment.TAG, "onPause");
        super.onPause();
    }

    private void loadPage(final int page) {
        // Set before sending, so a delayed load that fires meanwhile is skipped.
        this.isLoading = true;

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", page+"");
            params.put("num", "9");

            ContentApi2.fetchWatchedClips(params, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<ContentDetail2>> response) {
                    // Cleared before the result is examined, so the flag is already false whether
                    // the reply is data, an error code or a re-auth code.
                    isLoading = false;

                    if(response.getResult() == 0){
                        if(response.getData() != null){

                            // Page 1 replaces the list; later pages append to it.
                            if(page == 1){
                                items.clear();
                            }

                            // Caps the rows appended per reply at 20: a 25-row reply adds its
                            // first 20, and a 9-row reply adds all 9.
                            int max_num  = Integer.parseInt("20");
                            if(response.getData().size() >= max_num) {
                                items.addAll(response.getData().subList(0, max_num));
                            }else{
                                items.addAll(response.getData());
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else if(AppApi.isReAuthErrorCode(response.getResult())){
                        // Re-authenticates only when the config is neither ready nor refreshing,
                        // then requests the same page again on success. Otherwise nothing retries.
                        if(!AppConfig.getInstance().getReady()&& !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener(){
                                @Override
                                public void onReAuthenSuccess() {
                                    loadPage(page);
                                }
                            });
                        }
                    } else if (response.getResult() == -99){
                        // Result -99 shows the response message in the foreign-IP dialog rather
                        // than the no-data label.
                        PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                    } else {
                        // Show error message
                        mNoDataTextView.setText(response.getMessage());
                    }

                    // This runs after every branch above, hiding the progress and error views and
                    // showing the no-data label whenever the list is empty.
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
                    isLoading = false;
                    // The no-data label is left as it was, and the error layout with its retry
                    // button is shown.
                    mErrorTextview.setText(error.getMessage());
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }


            });



        }catch (Exception e){
            // Clears the flag when building or sending the request throws, so the delayed loads
            // are not blocked afterwards.
            this.isLoading = false;
        }

    }
}
