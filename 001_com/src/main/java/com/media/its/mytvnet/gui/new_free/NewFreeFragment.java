/*
 * Builds the free-content screen. It sets the activity's title and back navigation, fetches the
 * free categories once, and turns each category into a tab page in a scrollable TabLayout over a
 * ViewPager. The category type picks the page: a clip grid, a movie grid or the livestream list.
 * Non-success result codes lead to re-authentication, a foreign-IP dialog or an alert. A network
 * failure shows an error dialog.
 */
package com.media.its.mytvnet.gui.new_free;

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
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ListApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.livestream.LivestreamListFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.HotItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFreeFragment extends BaseFragment {
  public static final String TAG = "FreeFragment";

  @BindView(R.id.tab_layout) TabLayout mTabLayout;
  @BindView(R.id.view_pager) ViewPager mViewPager;

  private MainActivity activity;

  TabPagerAdapter pagerAdapter;

  public static NewFreeFragment newInstance() {
    Bundle arg = new Bundle();
    NewFreeFragment fragment = new NewFreeFragment();
    fragment.setArguments(arg);
    return fragment;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_free, container, false);
    ButterKnife.bind(this, layout);
    return layout;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = (MainActivity) getActivity();
    activity.setBackNavigation(false);
    activity.setTitle(R.string.menu_free);
    loadTabs();
  }

  private void loadTabs() {

    // The category request carries no parameters.
    HashMap<String, String> param = new HashMap<>();

    ListApi.fetchFreeCategories(param, new ResultCallback<ApiResponse2<List<HotItem>>>() {
      @Override
      public void onSuccess(ApiResponse2<List<HotItem>> result) {
        if (result.getResult() == 0) {
          // Null or empty data leaves the pager without an adapter, so no tabs appear.
          if (result.getData() != null && !result.getData().isEmpty()) {
            // Uses the child fragment manager, so the tab pages are nested inside this fragment.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            for (int i = 0; i < result.getData().size(); i++) {
              HotItem hotItem = result.getData().get(i);
              // Type 3 gives a clip grid and type 2 a movie grid, each built for the item's id and
              // titled with its name. Type 33 gives the livestream list with a fixed title. Any
              // other type adds no tab, so there can be fewer tabs than items.
              if (hotItem.getType() == 3) {
                pagerAdapter.addFragment(NewClipFreeFragment.newInstance
                        (hotItem.getId()),
                    result.getData().get(i).getName());
              } else if (hotItem.getType() == 2) {
                pagerAdapter.addFragment(NewMovieFreeFragment.newInstance
                        (hotItem.getId()),
                    result.getData().get(i).getName());
              } else if (hotItem.getType() == 33) {
                pagerAdapter.addFragment(LivestreamListFragment.newInstance(), getString(R.string.title_liveshow));
              }
            }

            mViewPager.setAdapter(pagerAdapter);
            // Keeps two pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(2);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Runs after the adapter is set, so the tabs are built from its pages.
            mTabLayout.setupWithViewPager(mViewPager);
          }
        } else if (AppApi.isReAuthErrorCode(result.getResult())) {
          if (!AppConfig.getInstance().getReady()
              && !AppConfig.getInstance().getRefreshing()) {
            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
              @Override
              public void onReAuthenSuccess() {
                // On success the activity rebuilds this screen, keyed by TAG.
                activity.reLoadFragment(TAG);
              }
            });
          }
        } else if(result.getResult() == -99){
          PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
        } else {
          // Any other code shows the server message in an alert whose button does nothing further.
          PopupDialogs.createAlertDialog(getActivity(), getString(R.string.dialog_title),
              result.getMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
              });
        }
      }

      @Override
      public void onError(ErrorMessage messageException) {
        // A network failure shows an error dialog. No retry is offered and the tabs stay unset.
        PopupDialogs.showErrorDialog(getActivity(), messageException,
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            });
      }

    });
  }
}
