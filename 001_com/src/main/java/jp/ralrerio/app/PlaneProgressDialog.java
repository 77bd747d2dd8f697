/*
 * Shows a waiting spinner that the user cannot dismiss. newInstance stores the message's string
 * resource id in the fragment arguments and turns cancel off. onCreateDialog reads the id back
 * each time the dialog is built, so the message is kept when the fragment is re-created.
 */
package jp.ralrerio.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Plain waiting dialog: a spinner with a message, which the user cannot cancel.
 */
public class PlaneProgressDialog extends DialogFragment {

    private static final String ARG_MESSAGE_ID = "message_id";

    /**
     * @param messageId string resource of the message
     */
    public static PlaneProgressDialog newInstance(int messageId) {
        PlaneProgressDialog dialog = new PlaneProgressDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        dialog.setArguments(args);
        // Turning cancel off on the fragment stops the back key; setCanceledOnTouchOutside below
        // stops taps outside the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Missing arguments or an id of 0 both mean no message, so getString is never asked for
        // resource 0.
        int messageId = getArguments() != null ? getArguments().getInt(ARG_MESSAGE_ID, 0) : 0;
        if (messageId != 0) {
            dialog.setMessage(getString(messageId));
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
