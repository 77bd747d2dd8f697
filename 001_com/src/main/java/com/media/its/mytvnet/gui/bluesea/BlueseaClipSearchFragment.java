/*
 * Shows search results for a keyword as a two-column grid of clips, with a progress bar, a no-data
 * text and an error panel with a retry button. The keyword is read from the fragment arguments in
 * onActivityCreated. loadPage sends the keyword and a page number to ContentApi.searchBluesea. Its
 * reply callback fills the clips list that the adapter was built on, refreshes the adapter and
 * switches which status view is visible. In this class a load starts from the retry button, which
 * asks for page 1, or repeats the same page after a successful re-authentication.
 */
package com.media.its.mytvnet.gui.bluesea;

import android.os.Bundle;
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
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.adapter.BlueseaClipListAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlueseaClipSearchFragment extends BaseFragment {

    public static final String TAG = "BlueseaClipSearchFragment";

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

    private BlueseaClipListAdapter adapter;
    private MainActivity mainActivity;
    /**
     * The adapter is given this same list object, so loadPage changes it in place and then calls
     * notifyDataSetChanged. Page 1 replaces its contents and later pages append to it.
     */
    private List<ContentInfo> clips = new ArrayList<>();
    /**
     * Sent as the "keyword" parameter. It stays null when the fragment has no arguments, and is an
     * empty string when the arguments lack "sQuery".
     */
    private String searchQuery;

    /**
     * Static, so one value is shared by every instance. It is set true as soon as any load starts,
     * before any reply arrives.
     */
    public static boolean isLoaded = false;
    public static boolean isVisibleToUser;

    /**
     * Attached only between onResume and onPause, so it gets no scroll events while the fragment
     * is paused.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clip_grid, container, false);
        // Binding must come before setupRecyclerView, because it is what assigns mRecylerView and
        // the other annotated views.
        ButterKnife.bind(this, view);
        setupRecyclerView(mRecylerView);
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        // The adapter receives the clips field itself, which every later load updates.
        adapter = new BlueseaClipListAdapter(getActivity(), clips);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        mainActivity = (MainActivity) getActivity();
        Bundle arg = getArguments();
        if (arg != null) {
            searchQuery = arg.getString("sQuery", "");
        }
        // The progress bar is hidden until a load actually starts.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View v) {
        // Retry always restarts from page 1, so a successful reply replaces whatever results were
        // shown.
        loadPage(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollListener != null) {
            mRecylerView.addOnScrollListener(scrollListener);
        }
        LogUtil.logInfo("ClipSearchFragment", "onResume");
    }

    @Override
    public void onPause() {
        if (scrollListener != null) {
            mRecylerView.removeOnScrollListener(scrollListener);
        }
        LogUtil.logInfo("ClipSearchFragment", "onPause");
        super.onPause();
    }

    private void loadPage(int page) {
        // Shown at once and hidden again in both callbacks.
        mProgressBar.setVisibility(View.VISIBLE);
        isLoaded = true;

        HashMap<String, String> param = new HashMap<>();
        // The page is sent as a decimal string, and each request asks for 9 items.
        param.put("page", "" + page);
        param.put("num", "9");
        param.put("keyword", searchQuery);

        ContentApi.searchBluesea(param, new ResultCallback<ApiResponse2<List<ContentInfo>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ContentInfo>> response) {
                // handle data
                if (response.getResult() == 0) {
                    if (response.getData() != null) {
                        // The cap of 20 applies only to pages after the first; page 1 keeps the
                        // whole reply.
                        int itemPerPage = Integer.parseInt("20");
                        if (page == 1) {
                            clips.clear();
                            clips.addAll(response.getData());
                        }
                        else {
                            // subList's end is exclusive. A later page of 25 items appends its
                            // first 20 (indices 0–19), and a page of 12 appends all 12.
                            if (response.getData().size() >= itemPerPage) {
                                clips.addAll(response.getData().subList(0, itemPerPage));
                            }
                            else {
                                clips.addAll(response.getData());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                else {
                    // Handle errorCode
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // A re-authentication starts only when the config is neither ready nor
                        // already refreshing. Otherwise the reply is dropped and the page is not
                        // requested again.
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    // Requests the same page again, using the page value captured
                                    // by this callback.
                                    loadPage(page);
                                }
                            });
                        }
                    }
                }
                // Runs after every reply that reaches onSuccess, including error codes. For a
                // re-authentication code with an empty list, the no-data text stays visible until
                // the repeated load returns.
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                if (clips == null || clips.isEmpty()) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                }
                else {
                    mNoDataTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorMessage errorMsg) {
                mProgressBar.setVisibility(View.GONE);
                // The clips and the no-data text are left as they were; only the error panel is
                // shown over them.
                mErrorTextview.setText(errorMsg.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
