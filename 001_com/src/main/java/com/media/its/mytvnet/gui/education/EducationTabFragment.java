/*
 * Lists the content categories for one product id and category id in a vertical list, fetched from
 * ContentApi3.fetchParentCategoryClips. newInstance stores the ids in the arguments.
 * onActivityCreated reads them into fields and passes the product id to the adapter. The first
 * inflation schedules a load 500 ms later; later inflations only hide the progress bar because
 * loadPage has already cleared isFirstLoad. A response is filtered to categories that have at
 * least one content item before the adapter is refreshed.
 */
package com.media.its.mytvnet.gui.education;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi3;
import com.media.its.mytvnet.adapter.EducationRecycleAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Education tab listing the content categories of a product and category.
 */
public class EducationTabFragment extends BaseFragment {


    public static final String TAG = "EducationTabFragment";

    /**
     * Argument keys written by newInstance. onActivityCreated falls back to -2 when a key is
     * absent.
     */
    public static final String ARG_EDUCATION_PRODUCT_ID = "EducationTabFragment:ProductId";
    public static final String ARG_EDUCATION_CATE_ID = "EducationTabFragment:CateId";

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.error_textview)
    TextView mErrorTV;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Shown list, refilled from allItems after each successful response and handed to the adapter.
     */
    private List<ContentCategory> items = new ArrayList<>();
    /**
     * Collects every category kept by any successful load and is never cleared in this class. Two
     * loads that each keep 3 categories leave 6 in items.
     */
    private List<ContentCategory> allItems = new ArrayList<>();
    private EducationRecycleAdapter adapter;

    private int productId;
    private int cateId;

    /**
     * Cleared by loadPage, so after the first load a recreated view does not fetch again.
     */
    private boolean isFirstLoad = true;


    public static EducationTabFragment newInstance(int productId, int cateId) {
        Bundle args = new Bundle();
        args.putInt(ARG_EDUCATION_PRODUCT_ID, productId);
        args.putInt(ARG_EDUCATION_CATE_ID, cateId);

        EducationTabFragment fragment = new EducationTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_education, container, false);
        ButterKnife.bind(this, view);

        // The load is only posted here, so it runs after setupRecyclerView has created the
        // adapter.
        if (isFirstLoad) {
            scheduleInitialLoad();
        } else {
            mProgressBar.setVisibility(View.GONE);
        }

        setupRecyclerView(mRecyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Read product id & category id from the arguments
        Bundle bundle;
        bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getInt(ARG_EDUCATION_PRODUCT_ID, -2);
            cateId = bundle.getInt(ARG_EDUCATION_CATE_ID, -2);

            // adapter is created in onCreateView, which runs before this callback. If the bundle
            // is null, productId and cateId stay 0 and the adapter is not told the id.
            adapter.setProductId(productId);
        }

    }

    /**
     * Shows the progress bar and loads the first page after a 500 millisecond delay.
     */
    private void scheduleInitialLoad() {
        // When the post fires, onActivityCreated has normally filled productId and cateId, so the
        // request carries the argument values.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
                loadPage(1);
            }
        }, 500);
    }


    private void setupRecyclerView(RecyclerView mRecyclerView) {
        //Set up linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new EducationRecycleAdapter(getActivity(), items);
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * This class only ever passes page 1, both for the first load and for the re-authentication
     * retry.
     */
    private void loadPage(final int page) {
        isFirstLoad = false;
        mErrorLayout.setVisibility(View.GONE);

        HashMap<String, String> params = new HashMap<>();

        params.put("cate_id", String.valueOf(cateId));
        params.put("product_id", productId + "");
        params.put("page", page + "");
        params.put("num", "9");

        ContentApi3.fetchParentCategoryClips(params, new ResultCallback<ApiResponse2<List<ContentCategory>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ContentCategory>> response) {
                if (response.getCode() == 0) {
                    if (response.getData() != null) {

                        // Keep only categories that have content
                        for (int i = 0; i < response.getData().size(); i++) {
                            if (response.getData().get(i).getContentList().size() > 0) {
                                allItems.add(response.getData().get(i));
                            }
                        }
                        items.clear();
                        items.addAll(allItems);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();

                    }
                } else {
                    // Re-auth codes reload page 1 after AppApi.reAuthenticate succeeds, but only
                    // while AppConfig reports neither refreshing nor ready.
                    if (AppApi.isReAuthErrorCode(response.getCode())) {
                        if (!AppConfig.getInstance().getRefreshing() && !AppConfig.getInstance().getReady()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadPage(1);
                                }
                            });
                        }
                    } else {
                        mErrorTV.setText(response.getMessage());
                    }
                }

                // Runs for every success response. The error layout is hidden and the error text
                // is shown only while items is empty.
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);

                if (items == null) {
                    mErrorTV.setVisibility(View.VISIBLE);
                } else if (items.isEmpty()) {
                    mErrorTV.setVisibility(View.VISIBLE);
                } else {
                    mErrorTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // A network error shows the error layout with the message and keeps the current
                // list.
                mProgressBar.setVisibility(View.GONE);
                mErrorTV.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
