/*
 * Shows a message taken from the fragment arguments inside AccountActivity. When OK is pressed, it
 * reauthenticates and then restarts AccountActivity from its own intent, with the InvitationCode
 * extra set to false.
 */
package com.media.its.mytvnet.gui.vnpt_promo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;

public class CongratulationFragment extends BaseFragment {
    public static final String TAG = "EmailConfirmFragment";
    /**
     * Argument key for the message text. This class has no factory, so whoever creates the
     * fragment puts the value into its arguments bundle.
     */
    public static final String ARG_MESSAGE = "CongratulationFragment:Message";
    @BindView(R.id.message_tv)
    TextView _message;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private AccountActivity accountActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vnpt_congratulation_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is AccountActivity; the cast fails for any other activity.
        accountActivity = (AccountActivity) getActivity();
        accountActivity.setTitle(R.string.invitation_code);
        if (getArguments() != null) {
            // A missing key shows an empty string; with no arguments at all, the layout's own text
            // stays.
            _message.setText(getArguments().getString(ARG_MESSAGE, ""));
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-authentication runs here without checking AppConfig's ready or refreshing
                // state.
                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                    @Override
                    public void onReAuthenSuccess() {
                        // The activity is finished and then relaunched with the same intent, which
                        // now carries false under the InvitationCode key.
                        accountActivity.finish();
                        Intent intent = accountActivity.getIntent();
                        intent.removeExtra("AccountActivity:InvitationCode");
                        intent.putExtra("AccountActivity:InvitationCode", false);
                        accountActivity.startActivity(intent);
                    }
                });
            }
        });
    }
}
