/*
 * Confirmation dialog for leaving a game. It inflates dialog_exit_game, binds the cancel and exit
 * buttons, and attaches their click handlers once the host activity is created. Cancel only
 * dismisses the dialog. Exit calls the listener set through setListener and does not dismiss the
 * dialog itself, leaving that to the listener.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;

public class ExitGameDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public static final String TAG = "ExitGameDialogFragment";
    @BindView(R.id.bt_cancel)
    protected Button btCanncel;
    @BindView(R.id.bt_exit)
    protected Button btExit;

    private ExitDialogListener listener;

    /**
     * Callback run when the user picks exit; setListener must have supplied one before that button
     * is pressed.
     */
    public interface ExitDialogListener {
        void onFinishDialog();
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Attaches an empty arguments bundle; this dialog reads no arguments.
     */
    public static ExitGameDialogFragment newInstance() {
        Bundle args = new Bundle();
        ExitGameDialogFragment fragment = new ExitGameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_game, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btCanncel.setOnClickListener(this);
        btExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_exit:
                listener.onFinishDialog();
                break;
        }
    }
}
