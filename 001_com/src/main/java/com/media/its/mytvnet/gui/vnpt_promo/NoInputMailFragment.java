/*
 * Shows a title and message handed in by the caller inside an AccountActivity, with a back and a
 * next button. newInstance stores both strings in the arguments Bundle. onCreateView inflates the
 * vnpt_promo_fragment layout, which VnptPromoFragment also uses, and binds its four views.
 * onActivityCreated then copies the arguments into the text views and wires the buttons: back
 * relaunches the host activity, and next opens a PackagesDialogFragment. The bound views are only
 * valid after onCreateView, which the lifecycle runs before onActivityCreated.
 */
package com.media.its.mytvnet.gui.vnpt_promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.dialog.PackagesDialogFragment;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;

public class NoInputMailFragment extends BaseFragment {
    public static final String TAG = "NoInputMailFragment";
    /**
     * The key prefix is this class name, so these keys differ from VnptPromoFragment's keys even
     * though both fragments fill the same layout.
     */
    public static final String ARG_TITLE = "NoInputMailFragment:Title";
    public static final String ARG_MESSAGE = "NoInputMailFragment:Message";
    @BindView(R.id.title_tv)
    TextView _title;
    @BindView(R.id.message_tv)
    TextView _message;
    @BindView(R.id.button_next)
    Button nextBtn;
    @BindView(R.id.button_back)
    Button backBtn;
    /**
     * Set in onActivityCreated; the cast throws ClassCastException if any activity other than
     * AccountActivity hosts this fragment.
     */
    private AccountActivity activity;

    /**
     * Factory pattern to create new instance.
     *
     * @return A new instance of fragment NoInputMailFragment.
     */
    public static NoInputMailFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        // A null title or message is stored as null; the reader's default of "" then applies, so
        // the text view shows empty text.
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        NoInputMailFragment fragment = new NoInputMailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.vnpt_promo_fragment, container, false);
        // Assigns the @BindView fields through NoInputMailFragment_ViewBinding; until this runs
        // they are null.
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
            // Bundle.getString with a default returns "" for a missing key or a null value, so
            // setText never receives null.
            _title.setText(getArguments().getString(ARG_TITLE, ""));
            _message.setText(getArguments().getString(ARG_MESSAGE, ""));
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing and then starting the same intent recreates the account screen from
                // scratch, discarding this fragment and any other fragment state it held.
                activity.finish();
                activity.startActivity(activity.getIntent());
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackagesDialogFragment packagesDialogFragment = PackagesDialogFragment.newInstance();
                // Shows the dialog through the activity's framework FragmentManager, not this
                // fragment's child manager, so the dialog is attached to the activity.
                packagesDialogFragment.show(getActivity().getFragmentManager(), "PackagesDialogFragment");
            }
        });

    }


}
