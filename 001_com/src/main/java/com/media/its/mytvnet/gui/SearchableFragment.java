/*
 * Hosts a five-tab search screen: a ViewPager of movie, free-movie, clip and two game search
 * fragments, with the query typed into the action bar SearchView. onActivityCreated reads the
 * newInstance arguments once, builds the adapter and calls setupViewPager; onCreateOptionsMenu
 * later wires the SearchView. When a query is submitted or a tab is selected, only the current
 * tab's class is marked visible through its static isVisibleToUser field, and that tab is handed
 * the stored query. A submit also clears every class's static isLoaded flag, and the selected tab
 * is mirrored into MainActivity.searchType.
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
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.gui.clip.ClipSearchFragment;
import com.media.its.mytvnet.gui.cloud_game.CloudGameSearchFragment;
import com.media.its.mytvnet.gui.movie.MovieFreeSearchFragment;
import com.media.its.mytvnet.gui.movie.MovieSearchFragment;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgSearchFragment;

import jp.ralrerio.util.Log;

public class SearchableFragment extends BaseFragment {

    public static final String TAG = "SearchableFragment";
    /**
     * Bound by SearchableFragment_ViewBinding during ButterKnife.bind in onCreateView, so it is
     * null before that call.
     */
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.searchEdt)
    EditText searchEdt;
    @BindView(R.id.searchBtn)
    Button searchBtn;

    /**
     * The last submitted search text, starting empty; each tab receives it when selected, so
     * switching tabs repeats the same search.
     */
    private String query = "";
    /**
     * True only until the first menu creation after newInstance; while it is true the SearchView
     * keeps its focus once, and later menu rebuilds clear the focus.
     */
    private Boolean expand = false;
    /**
     * Selected tab position, 0 to 4 in addFragment order; onPageSelected updates it so a recreated
     * view reopens the same tab.
     */
    private int index = 0;
    /**
     * Kept across view recreation so the same five child fragments are reused; it is null until
     * onActivityCreated builds it.
     */
    private TabPagerAdapter adapter = null;
    private boolean initialized = false;
    /**
     * Cached in onActivityCreated; setupViewPager and the collapse listener use it, so both must
     * run after that point.
     */
    private MainActivity activity;

    /**
     * Packs the query and start tab into arguments with isExpand true. Example: newInstance("abc",
     * 2) later gives query "abc" and index 2, creates all five tabs for "abc" and selects the clip
     * tab.
     */
    public static SearchableFragment newInstance(String query, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("sQuery", query);
        bundle.putInt("iIndex", index);
        bundle.putBoolean("isExpand", true);
        SearchableFragment searchableFragment = new SearchableFragment();
        searchableFragment.setArguments(bundle);
        return searchableFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_main, container, false);
        ButterKnife.bind(this, rootView);
        // Needed for onCreateOptionsMenu to be called, and that is where the SearchView is set up.
        setHasOptionsMenu(true);
        // The layout's own EditText and Button are hidden; search input comes from the options
        // menu SearchView instead.
        searchEdt.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TAGGGG", "onCreate");
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity is cast to MainActivity, so this fragment only works inside that activity;
        // under any other host the cast throws.
        activity = (MainActivity) getActivity();
        activity.setBackNavigation(true);
        ((MainActivity) getActivity()).setBottomNavVisible(false);
        Bundle bundle = getArguments();
        // Without arguments the defaults apply: an empty query, tab 0 and expand false.
        if (bundle != null && !initialized) {
            query = bundle.getString("sQuery", "");
            index = bundle.getInt("iIndex", 0);
            expand = bundle.getBoolean("isExpand", false);
        }
        // The adapter is built only once per instance; if the view is recreated (for example when
        // returning from the back stack), the same child fragments are reused rather than added
        // again. The arguments are read only on that first pass too, but the view pager is
        // set up again each time.
        if (!initialized) {
            initialized = true;
            adapter = new TabPagerAdapter(getChildFragmentManager());
            // The order of these calls fixes the positions 0 to 4 used by every switch below. If
            // you reorder them, the casts there must change to match, or a ClassCastException
            // follows.
            adapter.addFragment(MovieSearchFragment.newInstance(query),
                    getString(R.string.title_movie));
            adapter.addFragment(MovieFreeSearchFragment.newInstance(query),
                    getString(R.string.title_movie_free));
            adapter.addFragment(ClipSearchFragment.newInstance(query),
                    getString(R.string.title_entertainment));
            adapter.addFragment(OcgSearchFragment.newInstance(query),
                    getString(R.string.cloud_game_title));
            adapter.addFragment(CloudGameSearchFragment.newInstance(query),
                    getString(R.string.game_loft_title_search));
        }
        setupViewPager();
    }

    @Override
    public void onDestroyView() {
        // Restores the bottom navigation that onActivityCreated hid.
        super.onDestroyView();
        ((MainActivity) getActivity()).setBottomNavVisible(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops any items already in the menu before inflating the search menu, so only this
        // fragment's items show.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getActivity()
                .getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submission changes nothing, yet the method still returns true, so the
                // SearchView treats it as handled and runs no default search action.
                if (!query.isEmpty()) {
                    SearchableFragment.this.query = query;
                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    // clear focus searchView
                    searchView.clearFocus();
                    // Clears the isLoaded flag of all five classes, not only the current tab's,
                    // before the current tab receives the new query.
                    resetLoadedFlags();
                    int currentPos = mViewPager.getCurrentItem();
                    // Only the visible tab gets the query now; the others get it from
                    // onPageSelected when the user moves to them. Each tab class has its own entry
                    // method: updateQuery, search or setQuery.
                    switch (currentPos) {
                        case 0:
                            MovieSearchFragment.isVisibleToUser = true;
                            MovieFreeSearchFragment.isVisibleToUser = false;
                            ClipSearchFragment.isVisibleToUser = false;
                            OcgSearchFragment.isVisibleToUser = false;
                            CloudGameSearchFragment.isVisibleToUser = false;
                            ((MovieSearchFragment) adapter.getFragment(currentPos))
                                    .updateQuery(query);
                            break;
                        case 1:
                            MovieSearchFragment.isVisibleToUser = false;
                            MovieFreeSearchFragment.isVisibleToUser = true;
                            ClipSearchFragment.isVisibleToUser = false;
                            OcgSearchFragment.isVisibleToUser = false;
                            CloudGameSearchFragment.isVisibleToUser = false;
                            ((MovieFreeSearchFragment) adapter.getFragment(currentPos))
                                    .search(query);
                            break;
                        case 2:
                            MovieSearchFragment.isVisibleToUser = false;
                            MovieFreeSearchFragment.isVisibleToUser = false;
                            ClipSearchFragment.isVisibleToUser = true;
                            OcgSearchFragment.isVisibleToUser = false;
                            CloudGameSearchFragment.isVisibleToUser = false;
                            ((ClipSearchFragment) adapter.getFragment(currentPos)).search(query);
                            break;
                        case 3:
                            MovieSearchFragment.isVisibleToUser = false;
                            MovieFreeSearchFragment.isVisibleToUser = false;
                            ClipSearchFragment.isVisibleToUser = false;
                            OcgSearchFragment.isVisibleToUser = true;
                            CloudGameSearchFragment.isVisibleToUser = false;
                            ((OcgSearchFragment) adapter.getFragment(currentPos)).search(query);
                            break;
                        case 4:
                            MovieSearchFragment.isVisibleToUser = false;
                            MovieFreeSearchFragment.isVisibleToUser = false;
                            ClipSearchFragment.isVisibleToUser = false;
                            OcgSearchFragment.isVisibleToUser = false;
                            CloudGameSearchFragment.isVisibleToUser = true;
                            ((CloudGameSearchFragment) adapter.getFragment(currentPos))
                                    .setQuery(query);
                            break;
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so no search
                // runs per keystroke.
                return false;
            }
        });
        ((MainActivity) getActivity()).mediaRouteButton = (MediaRouteButton) menu
                .findItem(R.id.media_route_button).getActionView();
        // The route button is stored on MainActivity before setup, so the activity holds it even
        // if setup throws; any exception from setup is caught and ignored.
        try {
            CastButtonFactory.setUpMediaRouteButton(getActivity(),
                    ((MainActivity) getActivity()).mediaRouteButton);
        } catch (Exception ex) {
        }

        // collapsing the search view navigates back
        final MenuItem item = menu.findItem(R.id.search);

        // Uses the cached activity field set in onActivityCreated. Both callbacks return true, so
        // expanding and collapsing the item go ahead.
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                activity.onBackPressed();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        // Expands the search field every time the menu is built.
        item.expandActionView();

        // Example: right after newInstance, expand is true, so the first menu keeps the expanded
        // field's focus and resets the flag; every later rebuild clears the focus.
        if (expand) {
            expand = false;
        } else {
            searchView.clearFocus();
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs on every onActivityCreated, including view recreation, to reattach the reused adapter
     * to the new ViewPager and select index.
     */
    private void setupViewPager() {
        activity.setTitle(R.string.title_search_fm);
        ((MainActivity) getActivity()).searchType = index;
        // An index outside 0 to 4 matches no case and leaves the static flags as they were.
        switch (index) {
            case 0:
                MovieSearchFragment.isVisibleToUser = true;
                MovieFreeSearchFragment.isVisibleToUser = false;
                ClipSearchFragment.isVisibleToUser = false;
                OcgSearchFragment.isVisibleToUser = false;
                CloudGameSearchFragment.isVisibleToUser = false;
                break;
            case 1:
                MovieSearchFragment.isVisibleToUser = false;
                MovieFreeSearchFragment.isVisibleToUser = true;
                ClipSearchFragment.isVisibleToUser = false;
                OcgSearchFragment.isVisibleToUser = false;
                CloudGameSearchFragment.isVisibleToUser = false;
                break;
            case 2:
                MovieSearchFragment.isVisibleToUser = false;
                MovieFreeSearchFragment.isVisibleToUser = false;
                ClipSearchFragment.isVisibleToUser = true;
                OcgSearchFragment.isVisibleToUser = false;
                CloudGameSearchFragment.isVisibleToUser = false;
                break;
            case 3:
                MovieSearchFragment.isVisibleToUser = false;
                MovieFreeSearchFragment.isVisibleToUser = false;
                ClipSearchFragment.isVisibleToUser = false;
                OcgSearchFragment.isVisibleToUser = true;
                CloudGameSearchFragment.isVisibleToUser = false;
                break;
            case 4:
                MovieSearchFragment.isVisibleToUser = false;
                MovieFreeSearchFragment.isVisibleToUser = false;
                ClipSearchFragment.isVisibleToUser = false;
                OcgSearchFragment.isVisibleToUser = false;
                CloudGameSearchFragment.isVisibleToUser = true;
                break;
        }
        mViewPager.setAdapter(adapter);
        // This first selection happens before the listener below is added, so it cannot call
        // onPageSelected and sends no search to the tab.
        mViewPager.setCurrentItem(index);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                ((MainActivity) getActivity()).searchType = pos;
                // Keeps index current so the same tab is restored if the view is recreated.
                index = pos;
                // Each selection hands the stored query to the newly shown tab, so tabs are
                // searched as they are visited.
                switch (pos) {
                    case 0:
                        MovieSearchFragment.isVisibleToUser = true;
                        MovieFreeSearchFragment.isVisibleToUser = false;
                        ClipSearchFragment.isVisibleToUser = false;
                        OcgSearchFragment.isVisibleToUser = false;
                        CloudGameSearchFragment.isVisibleToUser = false;
                        ((MovieSearchFragment) adapter.getFragment(pos)).updateQuery(query);
                        break;
                    case 1:
                        MovieSearchFragment.isVisibleToUser = false;
                        MovieFreeSearchFragment.isVisibleToUser = true;
                        ClipSearchFragment.isVisibleToUser = false;
                        OcgSearchFragment.isVisibleToUser = false;
                        CloudGameSearchFragment.isVisibleToUser = false;
                        ((MovieFreeSearchFragment) adapter.getFragment(pos)).search(query);
                        break;
                    case 2:
                        MovieSearchFragment.isVisibleToUser = false;
                        MovieFreeSearchFragment.isVisibleToUser = false;
                        ClipSearchFragment.isVisibleToUser = true;
                        OcgSearchFragment.isVisibleToUser = false;
                        CloudGameSearchFragment.isVisibleToUser = false;
                        ((ClipSearchFragment) adapter.getFragment(pos)).search(query);
                        break;
                    case 3:
                        MovieSearchFragment.isVisibleToUser = false;
                        MovieFreeSearchFragment.isVisibleToUser = false;
                        ClipSearchFragment.isVisibleToUser = false;
                        OcgSearchFragment.isVisibleToUser = true;
                        CloudGameSearchFragment.isVisibleToUser = false;
                        ((OcgSearchFragment) adapter.getFragment(pos)).search(query);
                        break;
                    case 4:
                        MovieSearchFragment.isVisibleToUser = false;
                        MovieFreeSearchFragment.isVisibleToUser = false;
                        ClipSearchFragment.isVisibleToUser = false;
                        OcgSearchFragment.isVisibleToUser = false;
                        CloudGameSearchFragment.isVisibleToUser = true;
                        ((CloudGameSearchFragment) adapter.getFragment(pos)).setQuery(query);
                        break;
                }
            }
        });
        // Selects the tab again now that the listener is attached.
        mViewPager.setCurrentItem(index);
        // Runs last so the tab titles come from the adapter set above.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Called on every non-empty submit. It changes static fields, so the reset affects every
     * instance of the five tab classes.
     */
    public void resetLoadedFlags() {
        MovieSearchFragment.isLoaded = false;
        MovieFreeSearchFragment.isLoaded = false;
        ClipSearchFragment.isLoaded = false;
        OcgSearchFragment.isLoaded = false;
        CloudGameSearchFragment.isLoaded = false;
    }
}
