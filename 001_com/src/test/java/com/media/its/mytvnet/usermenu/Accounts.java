/*
 * Shared helpers for the user-menu tests. loggedInMain starts the app to MainActivity and logs in
 * by calling AppApi.authenticateApp with the same parameters as the login screen, then sets the
 * login flags itself. Navigation helpers are meant to be chained: loggedInMain, then openUserMenu,
 * then openInfo. Clicks and confirmations idle the main looper so their effects land before the
 * next step. row forces a 1080×1920 layout so RecyclerView rows exist, and texts/dialogText read
 * every visible text and field error of a view tree.
 */
package com.media.its.mytvnet.usermenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.account.UserInfoFragment;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ContentCallback;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.RoundKey;
import com.media.its.mytvnet.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** Test helper: the app started to its home screen, logged in through the app's own authen call. */
final class Accounts {
    /**
     * Also used as a phone number in ContactUpdateTest, where it is the number another account
     * already holds.
     */
    static final String USER = "0912345678";
    static final String PASSWORD = "123456";

    /** Starts the app from its launcher, logs USER in as LoginFragment does, returns the home screen. */
    static MainActivity loggedInMain() {
        return loggedInMain(USER, PASSWORD);
    }

    static MainActivity loggedInMain(String user, String password) {
        Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Backend.follow(splash, MainActivity.class, 20000);
        // A failed login stops the test at once with an AssertionError instead of letting later
        // steps fail obscurely.
        if (!logIn(main, user, password)) {
            throw new AssertionError("login failed");
        }
        // Refreshes MainActivity's account views, since the login did not go through its own
        // screens.
        main.refreshAccountInfo();
        return main;
    }

    /** LoginFragment's call: authen_type 2 with the md5 password; on success the login flag is set. */
    static boolean logIn(Activity context, String user, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", user);
        // The server receives only the md5 digest of the password, never the plain text.
        params.put("password", AppUtils.md5(password));
        params.put("authen_type", "2");
        params.put("mobile", "");
        params.put("re_authen", "7");
        // Single-element array so the anonymous callback can write it. 0 means no answer yet, 1
        // means onContentLoaded ran, and every other callback sets 2.
        final int[] state = {0};
        AppApi.authenticateApp(context, params, new ContentCallback() {
            public void onStart() { state[0] = 2; }
            public void onError(ErrorMessage e) { state[0] = 2; }
            public void onErrorRetry(ErrorMessage e) { state[0] = 2; }
            public void onContentLoaded(AppConfig config) {
                // Repeats what the login screen does on success: saves the user, sets ArgIsLogin
                // and marks the OTT login in AppConfig.
                AppApi.saveCredentials(user);
                context.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit().putInt("ArgIsLogin", 1).commit();
                AppConfig.getInstance().setOttLogin((byte) 1);
                state[0] = 1;
            }
            public void onContentUpdated(AppConfig config) { state[0] = 2; }
            public void onListLoaded(ApiResponse2<RoundKey> r) { state[0] = 2; }
            public void onException(Exception e) { state[0] = 2; }
        });
        // Returns true only when onContentLoaded ran. It returns false if another callback came
        // first, or if nothing arrived within 15 s and state is still 0.
        Backend.waitUntil(() -> state[0] != 0, 15000);
        return state[0] == 1;
    }

    /** Another phone logs the same user in: the stand-in then lists two devices. */
    static void logInOnAnotherDevice(Activity context, String device) {
        // Switches ANDROID_ID to the given device and re-runs MainApp.onCreate so the app picks it
        // up. A login under that id registers the second device. The id is then restored and the
        // user logged in again, so the current session belongs to the first device; both logIn
        // results are ignored.
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        MainApp.getInstance().onCreate();
        logIn(context, USER, PASSWORD);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device-1");
        MainApp.getInstance().onCreate();
        logIn(context, USER, PASSWORD);
    }

    /** The drawer's account header opens the account screen; it starts on the user menu. */
    static AccountActivity openUserMenu(MainActivity main) {
        // The wait for UserInfoFragment is not checked; callers find out when their next lookup
        // fails.
        main.findViewById(R.id.layout_Account).performClick();
        AccountActivity account = Backend.follow(main, AccountActivity.class, 5000);
        Backend.waitUntil(() -> shows(account, UserInfoFragment.class), 5000);
        return account;
    }

    /** The screen in the activity's fragment container is of this class (changeFragment adds no tag). */
    static boolean shows(androidx.fragment.app.FragmentActivity a, Class<?> screen) {
        // isInstance is false for null, so an empty container counts as not showing.
        return screen.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /** User menu row 0: the account information. */
    static AccountActivity openInfo(AccountActivity account, String fullname) {
        row(account.findViewById(R.id.rvUserInfo), 0).performClick();
        // Polls the container's visible text for up to 10 s for the full name and fails with that
        // text otherwise.
        if (!Backend.waitUntil(() -> texts(account.findViewById(R.id.fragment_container)).contains(fullname), 10000)) {
            throw new AssertionError("no account info: " + texts(account.findViewById(R.id.fragment_container)));
        }
        return account;
    }

    /** A click as a user makes it (ButterKnife drops a second click within one frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs all posted main-looper work, so the click's handlers and fragment commits
        // finish before the test continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
    }

    /** Clicks a dialog's positive button. */
    static void confirm() {
        // Accepts both the AppCompat and the framework AlertDialog; any other Dialog class fails
        // the cast.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void layout(View v) {
        // Robolectric does not lay views out on its own; without a measured and laid-out root,
        // RecyclerView binds no rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The row at a position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        layout(list.getRootView());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only rows that fit inside 1920 px get a holder; a position beyond them yields null and
        // this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog was shown or the latest one is dismissed, so callers can use
        // contains() without null checks.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            // Each text and each error goes on its own line; a field reading "abc" with error
            // "Required" adds "abc\nRequired\n".
            out.append(((TextView) view).getText()).append('\n');
            CharSequence err = ((TextView) view).getError();
            if (err != null) out.append(err).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private Accounts() {
    }
}
