/*
 * Lists data bundles fetched from the server and lets the user register the selected one by SMS.
 * onCreateView binds the views. onActivityCreated casts the host to MainActivity, sets the title
 * and calls setupRecyclerView, which starts loadData. Code 0 with a non-empty list builds a
 * DataVinaPackageAdapter. The register button reads that adapter's current selection and opens an
 * SMS composer prefilled with the bundle's number and body. Re-authentication codes reload this
 * fragment by TAG through the activity, and other codes show dialogs.
 */
package com.media.its.mytvnet.gui.package_data_vina;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import butterknife.OnClick;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ListApi;
import com.media.its.mytvnet.adapter.DataVinaPackageAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.DataBundle;

import java.util.HashMap;
import java.util.List;

public class DataPackageBundleFragment extends BaseFragment {

    public static final String TAG = "DataPackageBundleFragment";

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.error_textview)
    TextView mErrorTextview;

    private RecyclerView.LayoutManager layoutManager;
    private DataVinaPackageAdapter adapter;
    /**
     * The host must be a MainActivity; the cast in onActivityCreated throws ClassCastException for
     * any other activity.
     */
    private MainActivity activity;
    private List<DataBundle> packages;
    /**
     * Starts as null and is refreshed from the adapter only on a register click once the adapter
     * exists.
     */
    private DataBundle selectedPackage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_data_vina_package_list, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        activity.setTitle(R.string.menu_your_reward);
        setupRecyclerView();
    }

    @OnClick(R.id.button_regist)
    public void onRegistBtnClick(View view){
        // When the adapter exists, its selection replaces selectedPackage even if it is null, so
        // an earlier choice is not kept.
        if (adapter != null)
            selectedPackage = adapter.getSelectedPackage();

        if (selectedPackage != null){
            // ACTION_SENDTO with an smsto: URI targets messaging apps; a number of 123 gives
            // smsto:123, and the sms_body extra prefills the message text.
            Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + selectedPackage.getSmsNumber()));
            shareIntent.putExtra("sms_body", selectedPackage.getSmsBody());
            startActivity(shareIntent);
        }else{
            // Reached before the list has loaded or when nothing is selected; shows the
            // regist_pack_check_empty text in an info dialog.
            PopupDialogs.createAlertDialog(activity, activity.getString(R.string.dialog_title_info), getString(R.string.regist_pack_check_empty),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    private void setupRecyclerView() {
        mRecycleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        loadData();
    }

    public void loadData(){
        // Sends an empty parameter map; exactly one of onSuccess or onError runs.
        ListApi.fetchDataBundles(new HashMap<>(), new ResultCallback<ApiResponse2<List<DataBundle>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<DataBundle>> result) {
                // Hidden first, so every success branch ends with the progress bar gone.
                mProgressBar.setVisibility(View.GONE);
                if (result.getResult() == 0) {
                    if (result.getData() != null) {
                        if (result.getData().size() > 0) {
                            // The server list is kept in packages and passed to the adapter that
                            // displays it and tracks the selection.
                            packages = result.getData();
                            mNoDataTextView.setVisibility(View.GONE);
                            adapter = new DataVinaPackageAdapter(activity, packages);
                            mRecycleView.setAdapter(adapter);
                        } else {
                            mNoDataTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    }
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    // If AppConfig is ready or refreshing, the fragment reloads by TAG after 500
                    // ms; otherwise it reloads only after reAuthenticate reports success.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.reLoadFragment(DataPackageBundleFragment.TAG);
                            }
                        }, 500);
                    } else {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                activity.reLoadFragment(DataPackageBundleFragment.TAG);
                            }
                        });
                    }

                } else if (result.getResult() == -99) {
                    // Result code -99 sends the server's message to the foreign-IP dialog.
                    PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
                } else {
                    // Any other code shows the server's message in an alert whose button only
                    // closes it.
                    PopupDialogs.createAlertDialog(activity, activity.getString(R.string.dialog_title),
                            result.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }

            @Override
            public void onError(ErrorMessage message) {
                // On a request failure the no-data text is shown and the message is not used.
                mProgressBar.setVisibility(View.GONE);
                mNoDataTextView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Wired to retry_button by the generated binding class.
     */
    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked(View view) {

    }
}
