/*
 * Drives the account-info screens that change the phone number and the e-mail address. Each test
 * logs in, opens the info page and walks the update fragments through local validation, server
 * refusals and success. Results are checked against the backend's stored user and confirm links.
 * Each test ends by writing the user's original contact fields back into the server record.
 */
package com.media.its.mytvnet.usermenu;

import static com.media.its.mytvnet.usermenu.Accounts.click;
import static com.media.its.mytvnet.usermenu.Accounts.error;
import static com.media.its.mytvnet.usermenu.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** A new phone number with its OTP (account/update-mobile[-otp]) and a new e-mail (account/update-email, resend). */
@RunWith(RobolectricTestRunner.class)
public class ContactUpdateTest {
    private final BackendServer server = Backend.start();

    @Test
    public void phoneChecksThenOtpVerifiesTheNewNumber() {
        // signed up by e-mail: no verified phone, so the info screen offers to add one
        AccountActivity a = Accounts.openInfo(Accounts.openUserMenu(Accounts.loggedInMain("cuong@example.com", "111111")), "Lê Văn Cường");
        // Accounts.click idles the looper, so the fragment switch may still need the wait that
        // follows.
        click(a, R.id.edit_phone_layout);
        Backend.waitUntil(() -> a.checkFragmentIsVisible("UpdatePhoneFragment"), 3000);
        click(a, R.id.button_next);
        // An empty field fails local validation without a server call; "12ab" then fails the
        // phone-format check.
        assertEquals(a.getString(R.string.errormsg_phone_empty), error(a, R.id.edittext_mobile_email));
        type(a, R.id.edittext_mobile_email, "12ab");
        click(a, R.id.button_next);
        assertEquals(a.getString(R.string.errormsg_phone_incorrect), error(a, R.id.edittext_mobile_email));
        // a number another account holds: the server's message
        type(a, R.id.edittext_mobile_email, Accounts.USER);
        click(a, R.id.button_next);
        // The refusal text is shown in error_textview, not as a field error, so the test polls it
        // for up to 10 s.
        assertTrue(Backend.waitUntil(() -> Accounts.texts(a.findViewById(R.id.error_textview)).contains("đã được sử dụng"), 10000));

        type(a, R.id.edittext_mobile_email, "0933333333");
        click(a, R.id.button_next);
        assertTrue(Backend.waitUntil(() -> a.checkFragmentIsVisible("UpdatePhoneOtpFragment"), 10000));
        click(a, R.id.button_next);
        assertEquals(a.getString(R.string.errormsg_otp_empty), error(a, R.id.edittext_otp));
        // Chooses a code that cannot match the server's OTP: "111111" if that OTP is "000000",
        // otherwise "000000".
        type(a, R.id.edittext_otp, "000000".equals(server.otp("0933333333")) ? "111111" : "000000");
        click(a, R.id.button_next);
        assertTrue(Backend.waitUntil(() -> a.findViewById(R.id.error_textview).getVisibility() == android.view.View.VISIBLE, 10000));

        // The real OTP completes the change and returns to the account info page.
        type(a, R.id.edittext_otp, server.otp("0933333333"));
        click(a, R.id.button_next);
        assertTrue(Backend.waitUntil(() -> a.checkFragmentIsVisible("AccountInfoFragment"), 10000));
        JsonObject user = server.userByName("cuong@example.com");
        assertEquals("0933333333", user.get("mobile").getAsString());
        assertEquals(1, user.get("mobile_verify").getAsInt());
        // Writes the user's phone fields back to empty and unverified, undoing this test's change
        // in the server record.
        user.addProperty("mobile", "");
        user.addProperty("mobile_verify", 0);
    }

    @Test
    public void emailChecksThenConfirmationMailAndResend() {
        AccountActivity a = Accounts.openInfo(Accounts.openUserMenu(Accounts.loggedInMain()), "Nguyễn Văn An");
        click(a, R.id.edit_email_layout);
        Backend.waitUntil(() -> a.checkFragmentIsVisible("UpdateEmailFragment"), 3000);
        // The field is cleared first so the empty-input check runs, whatever value it held before.
        type(a, R.id.edittext_mobile_email, "");
        click(a, R.id.button_next);
        assertEquals(a.getString(R.string.error_input_email_empty), error(a, R.id.edittext_mobile_email));
        type(a, R.id.edittext_mobile_email, "an@example");
        click(a, R.id.button_next);
        assertEquals(a.getString(R.string.errormsg_email_invalid), error(a, R.id.edittext_mobile_email));

        type(a, R.id.edittext_mobile_email, "an.moi@example.com");
        click(a, R.id.button_next);
        assertTrue(Backend.waitUntil(() -> a.checkFragmentIsVisible("UpdateEmailConfirmFragment"), 10000));
        assertTrue(Accounts.texts(a.findViewById(R.id.tv_msg)).contains("an.moi@example.com"));
        // The server already files the user under the new address before it is confirmed.
        JsonObject user = server.userByName("an.moi@example.com");
        assertNotNull(user);
        // The current link is kept so the resend can be shown to replace it.
        String link = server.confirmLink(user.get("id").getAsString());

        click(a, R.id.retry_button);
        assertTrue(Backend.waitUntil(() -> Accounts.dialogText().contains(a.getString(R.string.alert_email_sent)), 10000));
        assertNotEquals(link, server.confirmLink(user.get("id").getAsString()));
        // Dismisses the "mail sent" alert so the next dialogText call reads a fresh dialog.
        Accounts.confirm();

        // leaving while a resend runs: its answer comes to a screen that is gone
        String sent = server.confirmLink(user.get("id").getAsString());
        synchronized (server) {   // the stand-in answers nothing until the screen is left
            click(a, R.id.retry_button);
            a.onBackPressed();   // this screen's back: the account screen ends and starts again
            assertTrue(a.isFinishing());
            Backend.leave(a);
        }
        // A changed link proves the held-back resend reached the server after the screen was left.
        assertTrue(Backend.waitUntil(() -> !sent.equals(server.confirmLink(user.get("id").getAsString())), 10000));
        Backend.waitUntil(() -> false, 1000);   // the answer comes to the screen that is gone
        // Restores the original e-mail in the server record.
        user.addProperty("email", "an@example.com");
    }
}
