/*
 * Shows the signed-in account's mobile number or, failing that, its email, above a ViewPager with
 * an information tab and a device-management tab, and signs the user out after a confirm dialog.
 * onCreateView binds the views and then calls refreshContent, which runs loadUserInfo;
 * loadUserInfo uses the profile cached in MainApp or fetches it from the server, then builds the
 * tabs once and calls setupViewPager. The tab list and its adapter live in fields, so they survive
 * view re-creation while the bound views are replaced. A successful logout overwrites notify.json
 * with an empty string, clears the login session and restarts at SplashActivity.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.ChannelPagerAdapter;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.gui.menu.NotifyFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.model.channel.ChannelTab;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountInfoFragment extends BaseFragment {
    public static final String TAG = "AccountInfoFragment";
    /**
     * Set in onActivityCreated and used only to set the toolbar title.
     */
    private AccountActivity activity;

    @BindView(R.id.profile_image)
    ImageView _profileImg;
    @BindView(R.id.textAccount)
    TextView _acountTV;
    @BindView(R.id.imgSignOut)
    ImageView _signoutImg;

    @BindView(R.id.view_pager)
    ViewPager _ViewPager;
    @BindView(R.id.tab_layout)
    TabLayout _tablayout;
    /**
     * Created once, on the first loadUserInfo call, with the child fragment manager, and then
     * reused for every new ViewPager.
     */
    private ChannelPagerAdapter tabsAdapter;
    /**
     * Stays empty until the first loadUserInfo call; its size doubles as the "tabs already built"
     * flag.
     */
    private ArrayList<ChannelTab> tabItems = new ArrayList<>();

    /**
     * Only the OK button signs out. Cancel, or a failed request, leaves the session as it was.
     */
    @OnClick(R.id.imgSignOut)
    public void onSignOutCliked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ico_warning);
        builder.setTitle(getString(R.string.dialog_title_info));
        builder.setMessage(R.string.signout_confirm);
        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> params = new HashMap<>();
                // The request is sent with an empty parameter map. Local data is cleared on any
                // server answer; only a failed request (onError) keeps the session.
                AppApi.logoutAccount(getActivity(), params, new ResultCallback<ApiResponse2<UserProfile>>() {

                    @Override
                    public void onSuccess(ApiResponse2<UserProfile> response) {

                        // The stored notifications are emptied before the session is cleared, so
                        // the next account starts with none.
                        NotifyFragment.writeFile(getActivity(), "notify.json", "" );
                        AppApi.clearLoginSession();

                        // The extra tells SplashActivity this is not a cold start; finishing the
                        // current activity stops Back from returning to the signed-out account
                        // screen.
                        Intent _intent = new Intent(getActivity(), SplashActivity.class);
                        _intent.putExtra("SplashActivity:isAppStart", false);
                        startActivity(_intent);
                        getActivity().finish();

                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        // The dialog's button handler does nothing, so after the error the user
                        // stays signed in on this screen.
                        PopupDialogs.showErrorDialog(getActivity(), error , new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });

                    }
                });
            }
        });

        builder.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Back and outside taps cannot close the dialog, so the user must choose OK or Cancel.
        builder.setCancelable(false);
        builder.create().show();
    }

    public AccountInfoFragment() {

    }
    public static AccountInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        AccountInfoFragment fragment = new AccountInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an AccountActivity, or this cast throws ClassCastException.
        activity = (AccountActivity) getActivity();
        activity.setTitle(R.string.toolbar_account_info);

        // Logs the "AccountInfo" event with no parameters each time the host activity is created.
        AnalyticsLogger.logEvent("AccountInfo",	new HashMap<String, String>());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        // Views must be bound before refreshContent, because loadUserInfo writes to _acountTV and
        // the ViewPager at once.
        ButterKnife.bind(this, view);

        refreshContent();

        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void refreshContent() {
        // Every call fills the account text. The first call builds the tabs; later calls only
        // re-attach the adapter to the new ViewPager.
        loadUserInfo();
    }

    private void loadUserInfo() {
        UserProfile userInfo  = MainApp.getUserInfo();
        if(userInfo.getMobile() != null && userInfo.getEmail() != null){
            if(userInfo.getMobile()!= null && !userInfo.getMobile().isEmpty()) {
                _acountTV.setText(userInfo.getMobile());
            } else if (userInfo.getEmail()!= null && !userInfo.getEmail().isEmpty()) {
                _acountTV.setText(userInfo.getEmail());
            }
        }else {
            // Profile incomplete locally: fetch it from the server
            AppApi.requestAccountInfo( new ResultCallback<ApiResponse2<UserProfile>>() {
                @Override
                public void onSuccess(ApiResponse2<UserProfile> response) {
                    // A result of 0 is success. The profile is cached in MainApp, so a later call
                    // can take the local branch if both fields come back non-null.
                    if (response.getResult() == 0) {
                        if (response.getData().getMobile() != null && !response.getData().getMobile().isEmpty()) {
                            _acountTV.setText(response.getData().getMobile());
                        } else if (response.getData().getEmail() != null && !response.getData().getEmail().isEmpty()) {
                            _acountTV.setText(response.getData().getEmail());
                        }
                        MainApp.setUserInfo(response.getData());
                    } else if (AppApi.isReAuthErrorCode(response.getResult()) && !AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // The retry reruns the whole method; because tabItems is already
                                // filled, only the adapter is re-attached.
                                loadUserInfo();
                            }
                        });
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    PopupDialogs.showErrorDialog(getActivity(), error , new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                }
            });
        }

        // This runs at once, not after the request, so the tabs appear whether or not the profile
        // fetch succeeds.
        if (tabItems.size() == 0) {
            ChannelTab infoTab = new ChannelTab(getString(R.string.infomation), InfomationFragment.newInstance());
            ChannelTab devicesTab = new ChannelTab(getString(R.string.device_manage), DevicesFragment.newInstance());

            tabItems.add(infoTab);
            tabItems.add(devicesTab);

            tabsAdapter = new ChannelPagerAdapter(getChildFragmentManager(), tabItems);
        }
        setupViewPager();
    }

    private void setupViewPager() {
        _ViewPager.setAdapter(tabsAdapter);
        // With only two tabs, a limit of 2 keeps both pages alive, so neither fragment is
        // destroyed when the user switches tabs.
        _ViewPager.setOffscreenPageLimit(2);
        _ViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Linking the tabs is deferred to the TabLayout's message queue. The null check covers
        // views cleared by unbind before the runnable runs.
        _tablayout.post(new Runnable() {
            public void run() {
                if (_tablayout != null && _ViewPager != null) {
                    _tablayout.setupWithViewPager(_ViewPager);
                }
            }
        });
    }
}
