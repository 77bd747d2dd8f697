package com.media.its.mytvnet.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.media.its.mytvnet.R;

/**
 * Warning dialogs with two buttons.
 */
public class WarningDialogs {

    /**
     * Returns the dialog unshown, so callers must call show(). It is not cancelable: one of the
     * two buttons closes it.
     */
    public static AlertDialog createWarningDialog(Context context, String title, String message,
                                                  String positiveText, String negativeText,
                                                  DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setCancelable(false);
        return builder.create();
    }
}
