/*
 * Searches karaoke songs by keyword and shows the results in a list that grows as the user
 * scrolls. The query comes from a search view in the toolbar, which is expanded when the menu is
 * built. Submitting stores the keyword and loads page 1, and the endless scroll listener, attached
 * only while resumed, loads later pages. Every page goes into songs, the same list the adapter was
 * given, followed by a notify. A re-authentication code triggers a login and a retry of the same
 * page; an onError callback shows the error layout, whose retry button reloads page 1.
 */
package com.media.its.mytvnet.gui.karaoke;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.HistoryApi;
import com.media.its.mytvnet.adapter.KaraokeListAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentItem;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends BaseFragment
{
    public final static String TAG = "SearchFragment";
    @BindView(R.id.search_edt)
    EditText searchEdt;

    @BindView(R.id.search_btn)
    Button searchBtn;

    @BindView(R.id.recycle_view)
    RecyclerView mRecylerView;

    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.error_description_textview)
    TextView mErrorTextview;

    @BindView(R.id.retry_button)
    Button mRetryButton;

    private RecyclerView.LayoutManager layoutManager;
    private KaraokeListAdapter adapter;
    private RemoteActivity activity;
    /**
     * Last submitted query; every load, including retries and scroll loads, sends it.
     */
    private String keyword = "";
    /**
     * True only for the first menu build of an instance made by newInstance; onCreateOptionsMenu
     * reads and resets it.
     */
    private Boolean expandOnStart = false;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<ContentItem> songs = new ArrayList<>();
    /**
     * Passes each page number the scroll listener asks for straight to loadPage.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener()
    {
        @Override
        public void onLoadMore(int page)
        {
            loadPage(page);
        }
    };

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view)
    {
        // Retry always starts over from page 1 with the current keyword, whatever page failed.
        loadPage(1);
    }

    public static SearchFragment newInstance()
    {

        Bundle args = new Bundle();
        // isExpand makes the first menu build leave the focus in the search view.
        args.putBoolean("isExpand", true);

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search_karaoke, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        // The layout's own search field and button are hidden; the toolbar search view takes their
        // place.
        searchEdt.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);

        setupRecyclerView(mRecylerView);

        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView)
    {
        mRecylerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecylerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new KaraokeListAdapter(getActivity(), songs);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        activity = (RemoteActivity) getActivity();

        Bundle args = getArguments();
        if (args != null)
        {
            expandOnStart = args.getBoolean("isExpand", false);
        }

        activity.setTitle(R.string.title_search_fm);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Added on resume and removed on pause, so the listener is attached once and no pages load
        // in the background.
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause()
    {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so only the search menu shows.
        menu.clear();
        inflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // An empty submit loads nothing but is still reported as handled.
                if (!query.isEmpty())
                {
                    keyword = query;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    searchView.clearFocus();
                    loadPage(1);
                }

                // Returning true tells SearchView the query was handled, so it launches no search
                // intent of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                // Returning false leaves text changes to SearchView's default handling; nothing
                // loads while typing.
                return false;
            }
        });

        MenuItem menuItem = menu.findItem(R.id.search);
        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener()
        {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item)
            {
                // Closing the search view leaves the screen through the activity's back handling;
                // returning true lets it collapse.
                activity.onBackPressed();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item)
            {
                return true;
            }
        });

        // The search view opens as soon as the menu is built.
        menuItem.expandActionView();

        // Only the first build keeps the focus that the expansion gave; later rebuilds clear it.
        if (expandOnStart)
        {
            expandOnStart = false;
        } else
        {
            searchView.clearFocus();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    private void loadPage(final int page)
    {
        // The progress bar shows and any earlier error is hidden while the request runs.
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);

        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("type_id", "0");
        // "num" asks for 9 items. On later pages a reply of 9 or more adds only the first 9
        // (subList(0, 9)); a reply of 9 adds 9, a reply of 5 adds 5.
        params.put("num", "9");
        params.put("page", "" + page);
        HistoryApi.searchKaraoke(params, new ResultCallback<ApiResponse2<List<ContentItem>>>()
        {
            @Override
            public void onSuccess(ApiResponse2<List<ContentItem>> result)
            {
                // A result of 0 is the only case whose data is used. Page 1 replaces the list and
                // later pages append to it.
                if (result.getResult() == 0)
                {
                    if (result.getData() != null)
                    {
                        if (page == 1)
                        {
                            songs.clear();
                            songs.addAll(result.getData());
                        } else
                        {
                            if (result.getData().size() >= 9)
                            {
                                songs.addAll(result.getData().subList(0, 9));
                            } else
                            {
                                songs.addAll(result.getData());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (AppApi.isReAuthErrorCode(result.getResult()) && !AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing())
                {
                    // The login runs only when the config is neither ready nor already refreshing;
                    // on success the same page is requested again.
                    AppApi.reAuthenticate(false, getActivity(), new ReAuthListener()
                    {
                        @Override
                        public void onReAuthenSuccess()
                        {
                            loadPage(page);
                        }
                    });
                }
                // This runs after every reply, the re-auth case included, so the progress bar also
                // goes away while a login is pending.
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);

                // The no-data text depends on the whole list, so a later page that adds nothing
                // keeps the earlier results showing.
                if (songs == null || songs.isEmpty())
                {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else
                {
                    mNoDataTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorMessage error)
            {
                mProgressBar.setVisibility(View.GONE);
                // The error layout replaces the progress bar, and the list keeps whatever it held.
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
