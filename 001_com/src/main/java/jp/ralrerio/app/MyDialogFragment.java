package jp.ralrerio.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Message dialog built with MyDialogFragment.Builder: title, message, icon and up to two
 * buttons. The callback learns which button was pressed (DialogInterface.BUTTON_POSITIVE or
 * BUTTON_NEGATIVE) or that the dialog was cancelled.
 */
public class MyDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_ICON = "icon";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_DATA = "data";

    /**
     * Receives the outcome of the dialog.
     */
    public interface DialogFragmentCallback {
        /**
         * @param tag            the fragment tag the dialog was shown with
         * @param argument       the data given to the builder (may be null)
         * @param which          DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE
         * @param doNotShowAgain always false: this dialog has no such check box
         */
        void onDialogClicked(String tag, Bundle argument, int which, boolean doNotShowAgain);

        void onDialogCancelled(String tag, Bundle argument);
    }

    /**
     * Builds a MyDialogFragment. Texts and the icon are resource ids; 0 leaves a part out.
     */
    public static class Builder {
        private int title;
        private int message;
        private int icon;
        private int positiveText;
        private int negativeText;
        private Bundle data;
        private DialogFragmentCallback callback;

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setPositiveText(int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(int negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setData(Bundle data) {
            this.data = data;
            return this;
        }

        public Builder setCallback(DialogFragmentCallback callback) {
            this.callback = callback;
            return this;
        }

        public MyDialogFragment create() {
            MyDialogFragment fragment = new MyDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_TITLE, title);
            args.putInt(ARG_MESSAGE, message);
            args.putInt(ARG_ICON, icon);
            args.putInt(ARG_POSITIVE, positiveText);
            args.putInt(ARG_NEGATIVE, negativeText);
            args.putBundle(ARG_DATA, data);
            fragment.setArguments(args);
            fragment.callback = callback;
            return fragment;
        }
    }

    /** Not kept across a re-creation of the activity. */
    private DialogFragmentCallback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (args.getInt(ARG_TITLE) != 0) {
            builder.setTitle(args.getInt(ARG_TITLE));
        }
        if (args.getInt(ARG_MESSAGE) != 0) {
            builder.setMessage(args.getInt(ARG_MESSAGE));
        }
        if (args.getInt(ARG_ICON) != 0) {
            builder.setIcon(args.getInt(ARG_ICON));
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onDialogClicked(getTag(), getData(), which, false);
                }
            }
        };
        if (args.getInt(ARG_POSITIVE) != 0) {
            builder.setPositiveButton(args.getInt(ARG_POSITIVE), listener);
        }
        if (args.getInt(ARG_NEGATIVE) != 0) {
            builder.setNegativeButton(args.getInt(ARG_NEGATIVE), listener);
        }
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onDialogCancelled(getTag(), getData());
        }
    }

    private Bundle getData() {
        return getArguments() != null ? getArguments().getBundle(ARG_DATA) : null;
    }
}
