/*
 * Shows one inbox message fetched by its id. The id arrives in the arguments and is read once the
 * host MainActivity is ready. initWebView then requests the message and writes its title and body
 * into the web view as inline HTML. While shown, the fragment turns on back navigation and hides
 * the host's bottom navigation, which onDestroyView shows again. A response with a re-auth code
 * starts re-authentication and then a retry; any other server error shows a blocking dialog that
 * leaves the screen.
 */
package com.media.its.mytvnet.gui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseWebViewFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.InboxMessage;

import java.util.HashMap;

public class NotifyDetailFragment extends BaseWebViewFragment {

    private MainActivity activity;
    private String title = "";
    /**
     * Stays 0 when no arguments were set; the request is then still sent with "0".
     */
    private int messageId = 0;
    private String htmlTemplate = "<div style='color:white; line-height:1.5; text-align: justify;'>" +
            "${it.notificationFullDesc}" +
            "</div>";

    public static final String TAG = "NotifyDetailFragment";

    /**
     * Stores the id under "message_id", the key onActivityCreated reads back.
     */
    public static NotifyDetailFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("message_id", id);
        NotifyDetailFragment fragment = new NotifyDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        activity.setTitle(R.string.menu_notify);
        activity.setBackNavigation(true);
        ((MainActivity) getActivity()).setBottomNavVisible(false);

        if (getArguments() != null) {
            messageId = getArguments().getInt("message_id", 0);
        }
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    public void onDestroyView() {
        // Undoes the hiding of the bottom navigation done in onActivityCreated.
        super.onDestroyView();
        ((MainActivity) getActivity()).setBottomNavVisible(true);
    }

    /**
     * The message title and text are rendered, HTML-encoded so markup in it shows as text, and a
     * null title gives an empty heading.
     */
    private void initWebView() {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as a string, for example 42 becomes "42".
        params.put("message_id", messageId + "");
        AppApi.requestMessageDetail(params, new ResultCallback<ApiResponse2<InboxMessage>>() {
            @Override
            public void onSuccess(ApiResponse2<InboxMessage> response) {
                // Code 0 is success; any other code goes to re-auth handling or to the info
                // dialog.
                if (response.getCode() == 0) {
                    title = response.getData().getTitle();
                    String encodedTitle = title == null ? "" : TextUtils.htmlEncode(title);
                    // Loaded with loadData, so the page has no base URL; the wrapper renders the
                    // text in black.
                    getWebView().loadData("<div style='color:black; line-height:1.5; text-align: justify;'><h1>" + encodedTitle + "</h1>" + TextUtils.htmlEncode(response.getData().getContent() == null ? "" : response.getData().getContent()) + "</div>", "text/html; charset=utf-8", "UTF-8");
                } else {
                    if (AppApi.isReAuthErrorCode(response.getCode())) {
                        AppConfig appConfig = AppConfig.getInstance();
                        // Re-authentication starts only when the config is not ready and no
                        // refresh is already in progress; otherwise nothing more happens and the
                        // web view stays empty.
                        if (!appConfig.getReady() && !appConfig.getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    // On success the whole request is repeated with the same
                                    // messageId.
                                    initWebView();
                                }
                            });
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(response.getMessage());
                        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.onBackPressed();
                            }
                        });
                        // Not cancelable, so the user must press OK, which dismisses the dialog
                        // and goes back from this screen.
                        builder.setCancelable(false);
                        builder.create().show();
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
}
