/*
 * Drives the account screens as a user would, starting from the drawer's account row that opens
 * AccountActivity. It checks both what the screens show and the test backend's records: sessions,
 * devices, stored password hashes and OTPs. Every test goes through startMain (splash, then
 * MainActivity), and login chains startMain, openAccount and typeLogin. The until helper waits up
 * to 15 seconds while the main looper keeps running for requests to come back. Dialogs are read
 * and pressed through ShadowDialog's latest dialog. The server is shared by all tests, so a test
 * that changes a password puts it back in finally.
 */
package com.media.its.mytvnet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The account jobs, from the drawer's account row against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final BackendServer server = Backend.start();

    @Test
    public void logInFromTheDrawerShowsTheAccountInTheDrawer() {
        MainActivity main = login("0912345678", "123456");
        assertEquals("0912345678", ((TextView) main.findViewById(R.id.textAccount)).getText().toString());
        assertTrue(AppConfig.getInstance().isLoggedIn());
        String userId = server.userByName("0912345678").get("id").getAsString();
        // The user's id is looked up by name on the server, and some session must carry it, which
        // ties the login on screen to a session the backend opened.
        assertTrue(server.sessions().stream().anyMatch(s -> userId.equals(s.userId)));
        // the typed password is kept nowhere on the device
        assertFalse(main.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).getAll().containsValue("123456"));
    }

    @Test
    public void loginChecksAndWrongPasswordShowTheirMessages() {
        AccountActivity account = openAccount(startMain());
        EditText user = account.findViewById(R.id.edittext_mobile_email);
        EditText pass = account.findViewById(R.id.edittext_password);
        // The login form's checks come one at a time in this order: an empty user field, then an
        // empty password, then a user text that is neither a phone number nor an e-mail. Each
        // click sets only the first failing field's error.
        click(account, R.id.button_login);
        assertEquals(account.getString(R.string.errormsg_email_phone_empty), String.valueOf(user.getError()));
        user.setText("0912345678");
        click(account, R.id.button_login);
        assertEquals(account.getString(R.string.errormsg_password_empty), String.valueOf(pass.getError()));
        user.setText("not a phone");
        pass.setText("123456");
        click(account, R.id.button_login);
        assertEquals(account.getString(R.string.errormsg_phone_email_incorrect), String.valueOf(user.getError()));
        // +84 is sent as 0…; the server refuses the password with its own message
        user.setText("+84912345678");
        pass.setText("wrong-pass");
        click(account, R.id.button_login);
        // This message is the server's own text shown in a dialog, so the request went out with
        // the rewritten number and was refused by the backend, not by a local check.
        assertTrue(until(() -> dialogText().contains("Tài khoản hoặc mật khẩu không đúng.")));
        assertFalse(AppConfig.getInstance().isLoggedIn());
    }

    @Test
    public void tooManyDevicesDeletesTheOldestAndLogsIn() {
        // a fourth device for the user who holds three (device limit 3)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "account-test-4th-device");
        // onCreate runs again so the app reads the new ANDROID_ID, in the same way Backend.start
        // makes it read the default one.
        RuntimeEnvironment.getApplication().onCreate();
        String userId = server.userByName("0987654321").get("id").getAsString();
        AccountActivity account = openAccount(startMain());
        typeLogin(account, "0987654321", "654321");
        // The server refuses a fourth device, and its dialog names the limit; pressing OK lets the
        // login go on by removing a device.
        assertTrue(until(() -> dialogText().contains("quá 3 thiết bị")));
        pressOk();
        MainActivity main = Backend.follow(account, MainActivity.class, 20000);
        assertEquals("0987654321", ((TextView) main.findViewById(R.id.textAccount)).getText().toString());
        // The test expects dev-a to be the device removed, and the new ANDROID_ID to be registered
        // for the user in its place.
        assertTrue(server.devices(userId).stream().noneMatch(d -> d.get("manufacturer_id").getAsString().equals("dev-a")));
        assertTrue(server.devices(userId).stream().anyMatch(d -> d.get("manufacturer_id").getAsString().equals("account-test-4th-device")));
    }

    @Test
    public void socialSignInWithoutItsServicesSendsNothing() {
        AccountActivity account = openAccount(startMain());
        // Google: Play services are missing, so its own dialog says so
        assertTrue(until(() -> dialogText().contains("Google Play services")));
        click(account, R.id.bt_login_gplus);
        // Without Play services, the Google button still starts an activity for a result; no login
        // follows from it in this test.
        assertNotNull(shadowOf(account).getNextStartedActivityForResult());
        // Facebook: the SDK has no app id in this build, its button shows the SDK's reason
        click(account, R.id.bt_login_fb);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Facebook app id"));
        // After both social buttons the app is still logged out, and the login form is still on
        // screen.
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertNotNull(account.findViewById(R.id.button_login));
    }

    @Test
    public void registerWithOtpLogsTheNewUserIn() {
        AccountActivity account = openAccount(startMain());
        click(account, R.id.button_register_account);
        // The register form replaces the login form inside the same activity, so the wait is for
        // its button to appear.
        assertTrue(until(() -> account.findViewById(R.id.button_regist) != null));
        EditText mobile = account.findViewById(R.id.edittext_mobile);
        click(account, R.id.button_regist);
        // The register checks come in order: an empty phone, then a phone that fails the mobile
        // pattern ("091234" is too short), then the unticked agreement box. The box is reported in
        // error_textview rather than on a field.
        assertEquals(account.getString(R.string.errormsg_phone_empty), String.valueOf(mobile.getError()));
        mobile.setText("091234");
        click(account, R.id.button_regist);
        assertEquals(account.getString(R.string.errormsg_phone_incorrect), String.valueOf(mobile.getError()));
        mobile.setText("0901234567");
        click(account, R.id.button_regist);
        assertEquals(account.getString(R.string.check_agree_box), ((TextView) account.findViewById(R.id.error_textview)).getText().toString());
        ((android.widget.CheckBox) account.findViewById(R.id.ckb_read)).setChecked(true);
        click(account, R.id.button_regist);
        // Both parts must hold: the OTP screen is showing, and the server has made an OTP for the
        // number, which the test reads back later.
        assertTrue(until(() -> account.findViewById(R.id.button_confirm) != null && server.otp("0901234567") != null));

        // the OTP screen's checks, then a new OTP
        EditText otp = account.findViewById(R.id.edittext_otp), pass = account.findViewById(R.id.edittext_password),
                repeat = account.findViewById(R.id.edittext_repassword);
        click(account, R.id.button_confirm);
        assertEquals(account.getString(R.string.errormsg_otp_empty), String.valueOf(otp.getError()));
        // The OTP text here only fills the field so that the password checks are reached; "abc"
        // fails the minimum length.
        otp.setText("000000");
        pass.setText("abc");
        click(account, R.id.button_confirm);
        assertEquals(account.getString(R.string.password_mus_be_more_than), String.valueOf(pass.getError()));
        pass.setText("secret1");
        repeat.setText("secret2");
        click(account, R.id.button_confirm);
        assertEquals(account.getString(R.string.errormsg_repass_not_equal_pass), String.valueOf(repeat.getError()));
        // Retry asks the server for a new OTP, and the dialog that follows carries the otp_string
        // text.
        click(account, R.id.retry_button);
        assertTrue(until(() -> dialogText().contains(account.getString(R.string.otp_string))));

        // The OTP is read from the server after the retry, so it is the current one.
        otp.setText(server.otp("0901234567"));
        repeat.setText("secret1");
        click(account, R.id.button_confirm);
        MainActivity main = Backend.follow(account, MainActivity.class, 20000);
        assertEquals("0901234567", ((TextView) main.findViewById(R.id.textAccount)).getText().toString());
        // The server keeps only an MD5 hash, so the stored hash must equal AppUtils.md5 of the
        // password typed.
        assertEquals(AppUtils.md5("secret1"), server.userByName("0901234567").get("password_md5").getAsString());
    }

    @Test
    public void forgotPasswordByPhoneSetsANewPasswordAndByEmailShowsTheMessage() {
        // The record is taken before the try so that finally can reset its hash whatever fails in
        // between.
        JsonObject user = server.userByName("0912345678");
        try {
            AccountActivity account = openAccount(startMain());
            click(account, R.id.button_forgot_password);
            assertTrue(until(() -> account.findViewById(R.id.button_next) != null));
            EditText field = account.findViewById(R.id.edittext_mobile_email);
            click(account, R.id.button_next);
            assertEquals(account.getString(R.string.errormsg_phone_email_empty), String.valueOf(field.getError()));
            field.setText("an@example.com");
            click(account, R.id.button_next);
            // An e-mail address takes the e-mail path: no OTP screen, only a message in the
            // fragment container.
            assertTrue(until(() -> texts(account.findViewById(R.id.fragment_container)).contains("đã được gửi tới email")));
            synchronized (server) {   // system back while a resend runs: its answer comes to the screen that is gone
                click(account, R.id.retry_button);
                account.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
                assertNotNull(account.findViewById(R.id.button_next));   // the form again
            }
            // Once the lock is released, the resend's answer is delivered to the screen that has
            // closed; a one-second wait lets that happen before the phone part starts.
            Backend.waitUntil(() -> false, 1000);

            // A new splash and main activity start the phone path, so nothing from the e-mail
            // screens carries over.
            AccountActivity again = openAccount(startMain());
            click(again, R.id.button_forgot_password);
            assertTrue(until(() -> again.findViewById(R.id.button_next) != null));
            ((EditText) again.findViewById(R.id.edittext_mobile_email)).setText("0912345678");
            click(again, R.id.button_next);
            assertTrue(until(() -> again.findViewById(R.id.button_confirm) != null && server.otp("0912345678") != null));
            ((EditText) again.findViewById(R.id.edittext_otp)).setText(server.otp("0912345678"));
            ((EditText) again.findViewById(R.id.edittext_password)).setText("newpass1");
            ((EditText) again.findViewById(R.id.edittext_repassword)).setText("newpass1");
            click(again, R.id.button_confirm);
            // A password reset ends at SplashActivity, unlike registration, which goes to
            // MainActivity.
            Backend.follow(again, SplashActivity.class, 20000);
            assertEquals(AppUtils.md5("newpass1"), user.get("password_md5").getAsString());
        } finally {
            // The old hash of 123456 goes back even when an assertion fails, since other tests log
            // this user in with that password.
            user.addProperty("password_md5", AppUtils.md5("123456"));
        }
    }

    @Test
    public void signOutFromTheAccountMenuEndsTheSessionAndRestarts() {
        MainActivity main = login("0912345678", "123456");
        String userId = server.userByName("0912345678").get("id").getAsString();
        AccountActivity account = openAccount(main);
        // The account screen shows the number only after it has loaded the account, so the test
        // waits for that before it signs out.
        assertTrue(until(() -> texts(account.findViewById(R.id.fragment_container)).contains("0912345678")));
        click(account, R.id.imgSignOut);
        // pressOk confirms the sign-out dialog, and the app then restarts from SplashActivity.
        pressOk();
        SplashActivity splash = Backend.follow(account, SplashActivity.class, 20000);
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertTrue(server.sessions().stream().noneMatch(s -> userId.equals(s.userId)));
        MainActivity after = Backend.follow(splash, MainActivity.class, 20000);
        // After the restart the drawer shows the login label again, so no account survived the
        // sign-out.
        assertEquals(after.getString(R.string.action_login), ((TextView) after.findViewById(R.id.textAccount)).getText().toString());
    }

    @Test
    public void signOutFromTheDrawerEndsTheSession() {
        MainActivity main = login("0912345678", "123456");
        String userId = server.userByName("0912345678").get("id").getAsString();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_sign_out).getVisibility());
        // No dialog is pressed here; the wait ends when the drawer's account text turns back into
        // the login label.
        main.findViewById(R.id.layout_sign_out).performClick();
        assertTrue(until(() -> main.getString(R.string.action_login).equals(((TextView) main.findViewById(R.id.textAccount)).getText().toString())));
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertTrue(server.sessions().stream().noneMatch(s -> userId.equals(s.userId)));
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Backend.follow(splash, MainActivity.class, 20000);
    }

    /** The drawer's account row opens the account screen. */
    private static AccountActivity openAccount(MainActivity main) {
        main.findViewById(R.id.layout_Account).performClick();
        AccountActivity account = Backend.follow(main, AccountActivity.class, 10000);
        // Idling after follow lets the account screen finish its first work, such as the Play
        // services dialog, before a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    private static MainActivity login(String user, String password) {
        AccountActivity account = openAccount(startMain());
        typeLogin(account, user, password);
        return Backend.follow(account, MainActivity.class, 20000);
    }

    private static void typeLogin(AccountActivity account, String user, String password) {
        ((EditText) account.findViewById(R.id.edittext_mobile_email)).setText(user);
        ((EditText) account.findViewById(R.id.edittext_password)).setText(password);
        click(account, R.id.button_login);
    }

    /** A tap, then the main looper runs (the bound buttons ignore a second tap until it has). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean until(BooleanSupplier condition) {
        // One timeout for all account waits, long enough for a request to the backend and its
        // answer.
        return Backend.waitUntil(condition, 15000);
    }

    /** The positive button of the latest dialog (platform or AppCompat). */
    private static void pressOk() {
        // Platform and AppCompat AlertDialog are separate classes without a common getButton, so
        // the cast is chosen by the dialog's type.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when there is no dialog or it is no longer showing, so contains checks
        // keep polling instead of matching a dismissed dialog.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        return Backend.texts(view);
    }
}
