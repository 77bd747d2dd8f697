package com.media.its.mytvnet.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.Voucher;

import java.util.List;

/**
 * Shows what a redeemed voucher code granted: the server's message, then one line per product
 * with its days and end date.
 */
public class VoucherResultDialog {

    /**
     * The caller has already cleared the session token, so Close starts a new session from the
     * splash screen when the host is the account screen, as the plain message dialog does.
     */
    public static void showVoucherResult(final Activity activity, String message, List<Voucher> vouchers) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        StringBuilder text = new StringBuilder();
        if (message != null) {
            text.append(message);
        }
        for (Voucher voucher : vouchers) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(activity.getString(R.string.voucher_result_item, voucher.getProductName(),
                    voucher.getDays(), voucher.getExpireDate() != null ? voucher.getExpireDate() : ""));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.dialog_title_info));
        builder.setMessage(text.toString());
        builder.setPositiveButton(activity.getString(R.string.action_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (activity instanceof AccountActivity) {
                    ((AccountActivity) activity).restartFromSplash();
                }
            }
        });
        // Not cancelable, so Close is the only way out and the new session always starts.
        builder.setCancelable(false);
        builder.create().show();
    }
}
