/*
 * Builds the tabbed home screen. On activity creation it sets the title, makes a tab pager adapter
 * on the child fragment manager and requests the category list from ContentApi.loadBlueseaHome.
 * Tabs are added, one child fragment per category, and the pager is attached to the tab layout
 * only after a reply with result 0, so the screen has no tabs until then. A re-authentication code
 * reloads this fragment by name through the main activity. A transport error shows an error dialog
 * whose button runs no extra action.
 */
package com.media.its.mytvnet.gui.bluesea;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Category2;

import java.util.HashMap;
import java.util.List;

public class BlueseaFragment extends BaseFragment {

    public static final String TAG = "BlueseaFragment";
    private MainActivity mainActivity;
    /**
     * Filled by the generated binding from the inflated layout.
     */
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Created in setupPager before the request, so addCategoryTabs always has an adapter to fill.
     */
    TabPagerAdapter pagerAdapter;
    /**
     * Holds the categories from the last reply with result 0; addCategoryTabs builds one tab per
     * entry.
     */
    List<Category2> categories;

    /**
     * The arguments bundle is empty; this fragment reads no arguments.
     */
    public static BlueseaFragment newInstance() {
        Bundle args = new Bundle();
        BlueseaFragment fragment = new BlueseaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bluesea, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // Back navigation is turned off in the main activity before the pager is set up.
        mainActivity.setBackNavigation(false);
        setupPager();
    }

    public void setupPager() {
        mainActivity.setTitle(getString(R.string.title_bluesea));
        // The child fragment manager makes the tab fragments children of this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        loadCategories();
    }

    public void loadCategories() {
        ContentApi.loadBlueseaHome(new HashMap<String, String>(), new ResultCallback<ApiResponse2<List<Category2>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Category2>> response) {
                if (response.getResult() == 0) {
                    categories = response.getData();
                    addCategoryTabs();
                    attachPagerToTabs();
                }
                else {
                    // Handle errorCode
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    // Reloads the whole fragment instead of repeating the request.
                                    mainActivity.reLoadFragment("BlueseaFragment");
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    public void addCategoryTabs(){
        for (Category2 category : categories) {
            // The first match decides the tab type. View type 1 with type 34 gets the MV fragment,
            // and type 16 gets the story fragment whatever its view type. Any other category gets
            // the list fragment; for example, view type 2 with type 34 becomes a list tab.
            if (category.getViewType() == 1 && category.getTypeId() == 34) {
                pagerAdapter.addFragment(BlueseaMVFragment.newInstance(String.valueOf(category.getCateId()), category.getCateName(), "" + category.getTypeId()), category.getCateName());
            }
            else if (category.getTypeId() == 16) {
                pagerAdapter.addFragment(BlueseaStoryFragment.newInstance(String.valueOf(category.getCateId()), category.getCateName(), "" + category.getTypeId()), category.getCateName());
            }
            else {
                // The ids are passed as strings, and the category name serves as the tab title.
                pagerAdapter.addFragment(BlueseaListFragment.newInstance(""+category.getCateId(), ""+category.getTypeId()), category.getCateName());
            }
        }
    }

    public void attachPagerToTabs() {
        // The adapter is set only after every fragment has been added, so the pager sees the full
        // tab list.
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on swipe.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
