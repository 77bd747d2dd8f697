/*
 * Shows a promo title and message inside AccountActivity with a back and a next button. Arguments
 * stored by newInstance fill the two text views once onActivityCreated runs. Next replaces this
 * screen with SendMailFragment to collect an email. Back calls loadPromo, which asks
 * AppApi.requestPackageMessage for id "1" and, on result 0, switches to NoInputMailFragment,
 * showing the server message under the dialog_title string. Reauthentication codes repeat
 * loadPromo, and transport errors open an error dialog.
 */
package com.media.its.mytvnet.gui.vnpt_promo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Voucher;

import java.util.HashMap;

public class VnptPromoFragment extends BaseFragment {
    public static final String TAG = "VnptPromoFragment";
    /**
     * Prefixed with this class name; NoInputMailFragment reads the same layout through its own
     * keys.
     */
    public static final String ARG_TITLE = "VnptPromoFragment:Title";
    public static final String ARG_MESSAGE = "VnptPromoFragment:Message";
    @BindView(R.id.title_tv)
    TextView _title;
    @BindView(R.id.message_tv)
    TextView _message;
    @BindView(R.id.button_next)
    Button nextBtn;
    @BindView(R.id.button_back)
    Button backBtn;
    /**
     * Assigned in onActivityCreated; the cast requires the host to be an AccountActivity.
     */
    private AccountActivity activity;

    /**
     * Factory pattern to create new instance.
     *
     * @return A new instance of fragment VnptPromoFragment.
     */
    public static VnptPromoFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        VnptPromoFragment fragment = new VnptPromoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.vnpt_promo_fragment, container, false);
        // The layout is shared with NoInputMailFragment, so both bind the same four view ids.
        ButterKnife.bind(this, v);

        // Return view
        return v;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AccountActivity) getActivity();
        activity.setTitle(R.string.invitation_code);

        // Get data
        if (getArguments() != null) {
            // A missing key or a null value becomes "", so setText never receives null.
            _title.setText(getArguments().getString(ARG_TITLE, ""));
            _message.setText(getArguments().getString(ARG_MESSAGE, ""));
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not pop the screen; it fetches a server message, and the screen
                // changes only if the result is 0.
                loadPromo();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SendMailFragment.TAG is passed as the tag of the replacing fragment.
                activity.changeFragment(SendMailFragment.newInstance(),
                        SendMailFragment.TAG);
            }
        });

    }

    /**
     * Sends id "1" to AppApi.requestPackageMessage. Result 0 shows NoInputMailFragment with the server message.
     * Reauthentication codes retry, and any other result leaves the screen unchanged with no
     * message shown.
     */
    public void loadPromo() {
        // Call API
        HashMap<String, String> data = new HashMap<>();
        // The id is fixed at "1"; nothing on this screen chooses it.
        data.put("id", "1");
        AppApi.requestPackageMessage(data, new ResultCallback<ApiResponse2<Voucher>>() {
            @Override
            public void onSuccess(ApiResponse2<Voucher> response) {
                if (response.getResult() == 0) {
                    // The title is the app's dialog_title string, and only the message comes from
                    // the server.
                    activity.changeFragment(NoInputMailFragment.newInstance(getActivity().getString(R.string.dialog_title), response.getMessage()),
                            NoInputMailFragment.TAG);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // When the config is ready or refreshing, loadPromo runs again after 500 ms;
                    // otherwise it runs once reAuthenticate reports success.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadPromo();
                            }
                        }, 500);
                    } else {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadPromo();
                            }
                        }); // End reauthenticate
                    }

                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The click listener does nothing, so the dialog only closes and the screen stays
                // as it was.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
            }
        });
    }

}
