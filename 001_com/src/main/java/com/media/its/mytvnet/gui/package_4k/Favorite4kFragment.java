/*
 * Shows movies from ContentRequests.getFavorite4kList in a three-column grid, requesting nine per
 * page. The first load comes from a 500 ms delayed task in onActivityCreated or a 300 ms one in
 * loadDelayed. Each of these loads only when the fragment is marked visible and no request is in
 * flight. Further pages come from the scroll listener, which is attached only between onResume and
 * onPause. loadPage sets isLoading and every outcome clears it, which keeps the delayed tasks from
 * starting a request while one is running. The callbacks fill the shared items list and switch
 * between the progress, no-data and error views.
 */
package com.media.its.mytvnet.gui.package_4k;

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

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentRequests;
import com.media.its.mytvnet.adapter.AccountFragmentMovieRecycleApdater;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Favorite4kFragment extends BaseFragment {


    public static final String TAG = "Favorite4kFragment";
    /**
     * Static, so the flag is shared by every instance; both delayed tasks load only while it is
     * true.
     */
    public static boolean isVisibleToUser;

    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;
    @BindView(R.id.error_layout)    LinearLayout mErrorLayout;
    @BindView(R.id.error_textview)    TextView mErrorTextview;
    @BindView(R.id.retry_button)    Button mRetryButton;
    /**
     * Retry requests page 1, which replaces items when the response succeeds with data.
     */
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {      loadPage(1);  }
    private BaseActivity activity;
    private AccountFragmentMovieRecycleApdater adapter;
    /**
     * loadPage sets this and its callbacks clear it. The delayed loads run only while it is false.
     */
    private boolean isLoading = false;
    /**
     * Handed to the adapter in setupRecyclerView; the callbacks change this list in place and then
     * call notifyDataSetChanged.
     */
    private ArrayList<Movie> items = new ArrayList<Movie>();

    /**
     * Attached in onResume and removed in onPause, so only a resumed fragment asks loadPage for
     * more pages, and repeated pause/resume cycles never leave it attached twice.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };


    public Favorite4kFragment() {
    }

    /**
     * The bundle stays empty and nothing reads arguments back.
     */
    public static Favorite4kFragment newInstance() {
        Bundle args = new Bundle();
        Favorite4kFragment fragment = new Favorite4kFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        setupRecyclerView(mRecylerView);
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Three columns, so a full page of nine movies fills three rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountFragmentMovieRecycleApdater(getActivity(), items);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is an AccountActivity (account menu) or MainActivity (drawer). The re-authentication success path
        // needs this activity to reload the fragment.
        activity = (BaseActivity) getActivity();

        // Waits 500 ms before the first load. If the fragment is not marked visible or a load is
        // running, it only hides the progress bar.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisibleToUser && !isLoading) {
                    loadPage(1);
                }
                else
                {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    /**
     * Runs the same check as the task in onActivityCreated, but after 300 ms. The catch covers a
     * progress bar field that unbind has already set to null.
     */
    public void loadDelayed()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisibleToUser && !isLoading) {
                    loadPage(1);
                }
                else
                {
                    try {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }catch (Exception e)
                    {

                    }
                }
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();

        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);

        super.onPause();
    }

    private void loadPage(final int page) {
        // Set first so that neither delayed task starts a second request; every callback and the
        // catch clear it again.
        isLoading = true;

        try {
            // Hides any earlier error before the new request.
            mErrorLayout.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<String, String>();
            // num asks for nine movies and page passes the page number, and the response is still
            // capped at nine below. For example, after a full page 1, a page 2 returning 9 movies
            // brings items to 18.
            String numberOfItems = 9 + "";
            map.put("num", numberOfItems);
            map.put("page", page + "");
            ContentRequests.getFavorite4kList(map, new ResultCallback<ApiResponse2<List<Movie>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<Movie>> response) {
                        isLoading = false;
                        if (response.getResult() == 0) {
                            if (response.getData() != null) {
                                // Page 1 replaces what is shown; later pages append to it.
                                if(page==1)
                                    items.clear();
                                // a full page shows at most the page size
                                if(response.getData().size() >= 9)
                                {
                                        // With 9 or more results only the first 9 are kept. For
                                        // example, 9 returned gives 9 shown.
                                        items.addAll(response.getData().subList(0, 9));
                                }
                                else
                                items.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (AppApi.isReAuthErrorCode(response.getResult()))
                        {
                        // Re-authenticates only when the config is neither ready nor refreshing.
                        // On success it calls reLoadFragment on the host with TAG rather than
                        // calling loadPage again.
                        if (AppConfig.getInstance().getReady() == false && AppConfig.getInstance().getRefreshing() == false)
                            {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        activity.reLoadFragment(TAG);
                                    }
                                });
                            }

                        }else if(response.getResult() == -99)
                    {
                        // Result -99 opens the foreign-IP dialog with the server's message; other
                        // failure codes get only the view updates below.
                        PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());

                    }

                        // Runs after every response branch. The no-data text shows only when items
                        // is empty, for example after a page-1 success with no movies. A failure
                        // on a later page keeps the earlier items visible.
                        mProgressBar.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.GONE);
                        if ((items != null) && (!items.isEmpty())) {
                            mNoDataTextView.setVisibility(View.GONE);
                        } else {
                            mNoDataTextView.setVisibility(View.VISIBLE);
                        }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // Clears the flag so the delayed tasks can load again, then shows the error
                    // layout with the message.
                    isLoading = false;
                    mProgressBar.setVisibility(View.GONE);
                    mErrorTextview.setText(error.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        }catch (Exception ex)
        {
            // Clears the flag if building or sending the request throws, so later delayed loads
            // are not blocked.
            isLoading = false;
        }

    }

}
