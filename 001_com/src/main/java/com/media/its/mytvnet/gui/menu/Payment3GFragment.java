/*
 * Shows a group of payment radio buttons with Next and Back buttons. Next opens the SMS app
 * addressed to mobileSyntax with registSyntax as the prefilled body; both strings come from the
 * fragment arguments. Back goes through the activity's back handling.
 */
package com.media.its.mytvnet.gui.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseFragment;

public class Payment3GFragment extends BaseFragment {
    public static final String TAG = "Payment3GFragment";
    /**
     * Argument keys read in onActivityCreated: the mobile syntax becomes the SMS recipient and the
     * regist syntax becomes the message body.
     */
    public static final String ARG_MOBILE_SYNTAX = "Payment3GFragment:MobileSyntax";
    public static final String ARG_REGIST_SYNTAX = "Payment3GFragment:RegistSyntax";
    private MainActivity mainActivity;

    private String mobileSyntax;
    private String registSyntax;

    @BindView(R.id.payment_group) RadioGroup mPaymentGroup;
    @BindView(R.id.radio_mytvnet) RadioButton mMyTVNetRB;
    @BindView(R.id.radio_mobile) RadioButton mMobileRB;
    @BindView(R.id.radio_bank) RadioButton mInternetBankingRB;

    @BindView(R.id.next_button) Button nextBtn;
    @BindView(R.id.back_button) Button backBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_3g_payment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(true);
        mainActivity.setTitle(R.string.menu_3g);

        // A missing key yields an empty string rather than null.
        if (getArguments() != null) {
            registSyntax = getArguments().getString(ARG_REGIST_SYNTAX, "");
            mobileSyntax = getArguments().getString(ARG_MOBILE_SYNTAX, "");
        }

        mPaymentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked payment option is not read here; the address is "smsto:" followed by
                // mobileSyntax, and the user sends the message from the messaging app.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobileSyntax));
                sendIntent.putExtra("sms_body", registSyntax);
                startActivity(sendIntent);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity so this button behaves like the system back key.
                mainActivity.onBackPressed();
            }
        });
    }
}
