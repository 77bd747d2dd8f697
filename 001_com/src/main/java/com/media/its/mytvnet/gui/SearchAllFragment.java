/*
 * Search screen hosted by MainActivity. onCreate enables back navigation and reads the initial
 * query and expand flag from the arguments. onCreateOptionsMenu replaces the menu with a search
 * action wired to the system SearchManager. The layout's inline search field and button are
 * hidden, so input comes only from the action-bar SearchView; a non-empty submit stores the text
 * in query and hides the keyboard.
 */
package com.media.its.mytvnet.gui;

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

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;

public class SearchAllFragment extends BaseFragment {
    public static final String TAG = "SearchAllFragment";
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.searchEdt)
    EditText searchEdt;
    @BindView(R.id.searchBtn)
    Button searchBtn;
    /**
     * Starts as the sQuery argument, or an empty string when the key is absent, and is replaced on
     * each non-empty submit. It stays null when no arguments were given.
     */
    private String query;
    /**
     * Taken from the isExpand argument, false when the key is absent; it stays null when there are
     * no arguments.
     */
    private Boolean expand;
    private MainActivity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all, container, false);
        ButterKnife.bind(this, view);
        // Without this call onCreateOptionsMenu is never invoked and the search action never
        // appears.
        setHasOptionsMenu(true);
        searchEdt.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        activity.setBackNavigation(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            query = bundle.getString("sQuery", "");
            expand = bundle.getBoolean("isExpand", false);
        }



        setupSearch();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items added by the activity or other fragments, so only the search menu shows.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Links the SearchView to the host activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Empty submits are ignored, but the method still returns true, so the SearchView
                // treats the submit as handled.
                if (!s.isEmpty()) {
                    query = s;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    searchView.clearFocus();
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves each keystroke to the SearchView's default handling.
                return false;
            }
        });
    }

    private void setupSearch() {
    }
}
