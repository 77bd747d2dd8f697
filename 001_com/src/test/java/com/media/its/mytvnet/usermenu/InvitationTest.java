/*
 * Runs the invitation flow against a backend that the test starts: a logged-in main screen taps
 * the drawer's invitation row, follows to the account screen and waits for the code dialog. Three
 * submissions are then checked in order. An empty code is refused on the device, an unknown code
 * is refused by the server while the dialog stays open, and a voucher code adds a product to the
 * user's record on the server. Closing the last result dialog must lead to the splash screen.
 */
package com.media.its.mytvnet.usermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.account.InfomationFragment;
import com.media.its.mytvnet.gui.init.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The drawer's invitation row, the code dialog and package/voucher-v4. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    /**
     * A field initializer, so the server runs before the test body; the test later reads the
     * user's products straight from it.
     */
    private final BackendServer server = Backend.start();

    @Test
    public void emptyAndUnknownCodesAreRefusedThenAVoucherGrantsItsPackage() {
        MainActivity main = Accounts.loggedInMain();
        main.findViewById(R.id.layout_invitation).performClick();
        AccountActivity a = Backend.follow(main, AccountActivity.class, 5000);
        // The latest dialog is looked up again on each poll, and the input-field check makes sure
        // that dialog is the code dialog and not some other one shown on the account screen.
        assertTrue(Backend.waitUntil(() -> Accounts.shows(a, InfomationFragment.class) && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edittext_invite_code) != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.edittext_invite_code);

        // An empty code is caught without a server call, so the error is asserted at once with no
        // wait.
        dialog.findViewById(R.id.button_next).performClick();
        assertEquals(a.getString(R.string.error_invitation_code_empty), code.getError());

        code.setText("NOPE");
        dialog.findViewById(R.id.button_next).performClick();
        assertTrue(Backend.waitUntil(() -> Accounts.dialogText().contains("Mã không hợp lệ"), 10000));
        // After the refusal is confirmed, the code dialog is still showing, so the same field and
        // button are used for the next attempt.
        Accounts.confirm();
        assertTrue(dialog.isShowing());

        code.setText("PREMIUM30");
        dialog.findViewById(R.id.button_next).performClick();
        assertTrue(Backend.waitUntil(() -> Accounts.dialogText().contains("30"), 10000));
        // The products array is turned into text and searched for "2", so any product id that
        // contains that digit would match.
        assertTrue(server.userByName(Accounts.USER).getAsJsonArray("products").toString().contains("2"));
        // closing the result starts a new session from the splash screen
        Accounts.confirm();
        Backend.follow(a, SplashActivity.class, 3000);
    }
}
