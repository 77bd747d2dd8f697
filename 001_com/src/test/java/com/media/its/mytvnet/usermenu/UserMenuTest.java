/*
 * Tests the user menu and the password change against the backend. Opening the menu from a
 * logged-in main screen shows the account name and six menu rows, and the info page shows the
 * account's details from the server. The password test first goes through the device-side checks
 * in order, then the server's refusal of a wrong current password, then a successful change. It
 * ends by logging in again with the old and new passwords. An @After step writes the original
 * password hash back into the server's user record.
 */
package com.media.its.mytvnet.usermenu;

import static com.media.its.mytvnet.usermenu.Accounts.error;
import static com.media.its.mytvnet.usermenu.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The user menu, the account information (account/info) and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class UserMenuTest {
    private final BackendServer server = Backend.start();

    /**
     * This always runs after each test, even when the password was not changed, so later tests can
     * log in with Accounts.PASSWORD again.
     */
    @After
    public void restorePassword() {
        server.userByName(Accounts.USER).addProperty("password_md5", AppUtils.md5(Accounts.PASSWORD));
    }

    @Test
    public void userMenuThenAccountInfoFromTheServer() {
        MainActivity main = Accounts.loggedInMain();
        AccountActivity account = Accounts.openUserMenu(main);
        assertEquals(Accounts.USER, ((android.widget.TextView) account.findViewById(R.id.textAccount)).getText().toString());
        RecyclerView menu = account.findViewById(R.id.rvUserInfo);
        // The menu has exactly six entries; any row added or removed changes this count.
        assertEquals(6, menu.getAdapter().getItemCount());

        Accounts.openInfo(account, "Nguyễn Văn An");
        String info = Accounts.texts(account.findViewById(R.id.fragment_container));
        // The whole page text is the assertion message, so a failure shows what was on screen.
        assertTrue(info, info.contains("an@example.com") && info.contains("1001"));
    }

    @Test
    public void changePasswordChecksThenTheNewPasswordLogsIn() {
        MainActivity main = Accounts.loggedInMain();
        AccountActivity a = Accounts.openInfo(Accounts.openUserMenu(main), "Nguyễn Văn An");
        Accounts.click(a, R.id.btn_change_pass);
        // The result of the wait is not asserted; a fragment that never shows only makes the next
        // checks fail.
        Backend.waitUntil(() -> a.checkFragmentIsVisible("ChangePassFragment"), 3000);

        // With every field empty, the first check reached is the current password.
        Accounts.click(a, R.id.btn_change);
        assertEquals(a.getString(R.string.errormsg_password_empty), error(a, R.id.edittext_password));
        type(a, R.id.edittext_password, "999999");
        // A three-character new password fails the length rule before the repeat field is
        // compared.
        type(a, R.id.edittext_new_pass, "123");
        Accounts.click(a, R.id.btn_change);
        assertEquals(a.getString(R.string.password_mus_be_more_than), error(a, R.id.edittext_new_pass));
        type(a, R.id.edittext_new_pass, "abcdef");
        // The two values differ only in their last letter, so only the equality check can refuse
        // them.
        type(a, R.id.edittext_repassword, "abcdeg");
        Accounts.click(a, R.id.btn_change);
        assertEquals(a.getString(R.string.errormsg_repass_not_equal_pass), error(a, R.id.edittext_repassword));

        // a wrong current password: the server's message
        type(a, R.id.edittext_repassword, "abcdef");
        Accounts.click(a, R.id.btn_change);
        assertTrue(Backend.waitUntil(() -> Accounts.texts(a.findViewById(R.id.error_textview)).contains("Mật khẩu cũ không đúng"), 10000));

        type(a, R.id.edittext_password, Accounts.PASSWORD);
        Accounts.click(a, R.id.btn_change);
        assertTrue(Backend.waitUntil(() -> Accounts.dialogText().contains(a.getString(R.string.change_pass_success)), 10000));
        // None of the stored preference values may equal the new password as plain text.
        assertFalse(a.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).getAll().containsValue("abcdef"));
        Accounts.confirm();
        // Confirming the success dialog ends the session at the splash screen.
        Backend.follow(a, SplashActivity.class, 3000);

        // The login runs against the server's record, where the old password no longer works and
        // the new one does.
        assertFalse(Accounts.logIn(main, Accounts.USER, Accounts.PASSWORD));
        assertTrue(Accounts.logIn(main, Accounts.USER, "abcdef"));
    }
}
