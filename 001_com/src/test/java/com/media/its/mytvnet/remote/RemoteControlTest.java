/*
 * Robolectric tests of the set-top-box remote screen against a local box server. setUp starts a
 * single StbServer shared by all tests, adds a fresh box for each test, and restarts MainApp with
 * a new Android id and that server's URL. Each test opens RemoteControlActivity, waits for the
 * app's socket to connect, then drives the tabs, pairing codes, dialogs and buttons. It checks
 * both the UI and what the box recorded: the paired phone, keys, texts and saved names. Socket
 * replies arrive on other threads and are posted to the main looper, so every wait goes through
 * waitFor, which keeps advancing that looper.
 */
package com.media.its.mytvnet.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.gui.remote.EditDeviceDialogFragment;
import com.media.its.mytvnet.gui.remote.ErrorRemoteDialogFragment;
import com.media.its.mytvnet.gui.remote.RemoteControlActivity;
import com.media.its.mytvnet.gui.remote.RemoteIntroActivity;
import com.media.its.mytvnet.gui.remote.SaveDeviceDialogFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

import stubs.stb.StbServer;

/**
 * The set-top-box remote against the box stand-in (stubs.stb.StbServer), which the app reaches
 * through its "RemoteConfig" setting. The remote is launched directly, as its drawer row does.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    /**
     * Started once, on port 0 so any free port is used, and kept for the whole class; tests are
     * separated by new boxes and new phone ids rather than new servers.
     */
    private static StbServer stb;
    private StbServer.Box box;
    /**
     * The Android id this run reports. The server identifies the app by it, as in
     * stb.connected(phone) and box.pairedPhone().
     */
    private String phone;

    @Before
    public void setUp() {
        if (stb == null) {
            stb = StbServer.start(0);
        }
        // Each test gets its own box. Its name is what the save dialog proposes (checked in the
        // pairing test) and what the toast shows when another phone takes the box.
        box = stb.addBox("Living room TV");
        startApp(stb.url());
    }

    /** The app reads its Android id and RemoteConfig when it starts. */
    private void startApp(String remoteConfig) {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        // nanoTime makes each id unique, so pairings and saved names that earlier tests left on
        // the shared server do not carry over.
        phone = "phone-" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, phone);
        app.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit()
                .putString("RemoteConfig", remoteConfig).commit();
        // Calling onCreate again makes the app pick up the id and setting written just above.
        app.onCreate();
    }

    /**
     * Each round runs main-looper tasks due within the next 100 ms of simulated time, checks the
     * condition, then sleeps 20 ms of real time so socket threads can deliver. After 10 s of real
     * time it checks once more; an interrupt returns false.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    private RemoteControlActivity openRemote() {
        // setup() takes the activity through create, start and resume before the socket wait.
        RemoteControlActivity activity = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
        // the remote sends only once its socket has the server's connect reply
        assertTrue(waitFor(() -> stb.connected(phone)
                && ((MainApp) RuntimeEnvironment.getApplication()).getmSocket().connected()));
        return activity;
    }

    private static int currentTab(RemoteControlActivity activity) {
        // Tab indices used throughout: 0 is the remote, 1 is pairing and 2 is the device list.
        return ((ViewPager) activity.findViewById(R.id.vp_remote)).getCurrentItem();
    }

    private static Fragment page(RemoteControlActivity activity, int index) {
        // The activity's page list is ordered like the tabs, so index 1 is the pairing page that
        // hosts the error dialog.
        return activity.getListFragment().getValue().get(index);
    }

    private static void connect(RemoteControlActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.edt_confirm_password)).setText(code);
        // The same button also unpairs or asks for a resend, depending on the state (see the later
        // tests), so its label decides what a click does.
        activity.findViewById(R.id.bt_connect).performClick();
    }

    private static DialogFragment dialog(androidx.fragment.app.FragmentManager fm, String tag) {
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    private static String errorShown(RemoteControlActivity activity) {
        // The error dialog is added to the pairing page's child fragment manager, not the
        // activity's. A dialog without a view counts as not shown, so waiting for non-null waits
        // until it is displayed.
        DialogFragment error = dialog(page(activity, 1).getChildFragmentManager(), ErrorRemoteDialogFragment.getTAG());
        return error == null || error.getView() == null ? null
                : ((TextView) error.requireView().findViewById(R.id.tv_error_content)).getText().toString();
    }

    /** Pairs by the code the box shows and saves the box under a name. */
    private RemoteControlActivity pairAndSave(String name) {
        RemoteControlActivity activity = openRemote();
        // The code is padded with spaces, and pairing must still succeed.
        connect(activity, " " + box.pairCode() + " ");
        // All three conditions must hold at once: the box records this phone, the remote tab is
        // current, and the save dialog has been added.
        assertTrue(waitFor(() -> phone.equals(box.pairedPhone()) && currentTab(activity) == 0
                && dialog(activity.getSupportFragmentManager(), SaveDeviceDialogFragment.getTAG()) != null));
        View save = dialog(activity.getSupportFragmentManager(), SaveDeviceDialogFragment.getTAG()).requireView();
        ((EditText) save.findViewById(R.id.tvNewName)).setText(name);
        save.findViewById(R.id.btOkSave).performClick();
        assertTrue(waitFor(() -> stb.savedNames(phone).contains(name)));
        return activity;
    }

    @Test
    public void opensOnThePairTabWithTheRemoteBlockedAndTheIntroAtHand() {
        RemoteControlActivity activity = openRemote();
        TabLayout tabs = activity.findViewById(R.id.tl_remote);
        // Three tabs, opening on index 1, the pairing tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, currentTab(activity));
        // the remote tab takes no touch until a box is paired
        View remoteTab = tabs.getTouchables().get(0);
        // A synthetic down and up at (1, 1) on the first touchable view of the tab strip, the
        // remote tab. After idling, the current tab must still be 1.
        remoteTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        remoteTab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, currentTab(activity));
        activity.findViewById(R.id.tvConnectIntro).performClick();
        android.content.Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteIntroActivity.class.getName(), intro.getComponent().getClassName());
        RemoteIntroActivity guide = Robolectric.buildActivity(RemoteIntroActivity.class, intro).setup().get();
        // The intro screen must have loaded some URL into its web view; the test does not check
        // which one.
        assertTrue(shadowOf((android.webkit.WebView) guide.findViewById(R.id.wvRemoteIntro)).getLastLoadedUrl() != null);
    }

    @Test
    public void pairsWithTheCodeTheBoxShowsAndSavesItUnderAValidName() {
        RemoteControlActivity activity = openRemote();
        connect(activity, box.pairCode());
        assertTrue(waitFor(() -> dialog(activity.getSupportFragmentManager(), SaveDeviceDialogFragment.getTAG()) != null));
        assertEquals(phone, box.pairedPhone());
        assertEquals(0, currentTab(activity));
        View save = dialog(activity.getSupportFragmentManager(), SaveDeviceDialogFragment.getTAG()).requireView();
        // The save dialog is prefilled with the box's own name.
        assertEquals("Living room TV", ((EditText) save.findViewById(R.id.tvNewName)).getText().toString());
        ((EditText) save.findViewById(R.id.tvNewName)).setText("TV#2");
        save.findViewById(R.id.btOkSave).performClick();
        // A name the app refuses leaves the dialog open with its error view visible, so the next
        // name is typed into the same dialog.
        assertEquals(View.VISIBLE, save.findViewById(R.id.tvError).getVisibility());
        ((EditText) save.findViewById(R.id.tvNewName)).setText("Bedroom");
        save.findViewById(R.id.btOkSave).performClick();
        // equals requires exactly one saved name, proving the refused name was never stored.
        assertTrue(waitFor(() -> stb.savedNames(phone).equals(Arrays.asList("Bedroom"))));
    }

    @Test
    public void shortAndWrongCodesShowErrorsAndThreeFailuresAskToResend() {
        RemoteControlActivity activity = openRemote();
        // Five digits, padded with spaces, must give the six-character error rather than the
        // connect failure.
        connect(activity, " 12345 ");
        // The result is not asserted here; the next line fails if no dialog appeared.
        waitFor(() -> errorShown(activity) != null);
        assertEquals(activity.getString(R.string.bt_remote_error_wrong_6_letters), errorShown(activity));
        // Each of the three rounds closes the previous error with bt_cancel, waits for it to go
        // away, then sends a wrong code and expects the connect-failure message. After the third,
        // the button offers a resend and the box stays unpaired.
        for (int i = 0; i < 3; i++) {
            dialog(page(activity, 1).getChildFragmentManager(), ErrorRemoteDialogFragment.getTAG()).requireView()
                    .findViewById(R.id.bt_cancel).performClick();
            assertTrue(waitFor(() -> errorShown(activity) == null));
            connect(activity, "000000x");
            assertTrue(waitFor(() -> errorShown(activity) != null));
            assertEquals(activity.getString(R.string.text_error_connect_fail), errorShown(activity));
        }
        assertEquals(activity.getString(R.string.remote_resend_code),
                ((TextView) activity.findViewById(R.id.bt_connect)).getText().toString());
        assertEquals(null, box.pairedPhone());
    }

    @Test
    public void sendsKeysToTheBox() {
        RemoteControlActivity activity = pairAndSave("Living room");
        View remote = page(activity, 0).requireView();
        remote.findViewById(R.id.ll_number_5).performClick();
        remote.findViewById(R.id.ll_home).performClick();
        remote.findViewById(R.id.ll_ok).performClick();
        remote.findViewById(R.id.llLive).performClick();
        View up = remote.findViewById(R.id.iv_up);
        // The up arrow works on press-and-hold: the key reaches the box while the finger is down,
        // and ACTION_UP ends the hold.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(waitFor(() -> box.keys().contains("KEY_UP")));
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Only the first four keys are compared because KEY_UP follows them. Clicks map in order
        // to number 5, home, ENTER for ok, and LIVE.
        assertEquals(Arrays.asList("KEY_5", "KEY_HOME", "KEY_ENTER", "KEY_LIVE"), box.keys().subList(0, 4));
        // a box paired for the first time: the remote has not taken its settings, so it warns and sends nothing
        remote.findViewById(R.id.ll_mute).performClick();
        // Idling runs the click's posted work; then mute must be missing on the box and an error
        // dialog must be on the remote page's child fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.keys().contains("KEY_MUTE"));
        assertTrue(page(activity, 0).getChildFragmentManager().findFragmentByTag(ErrorRemoteDialogFragment.getTAG()) != null);
    }

    @Test
    public void thePairButtonUnpairsAndASavedBoxTurnsOnMuteAndVolume() {
        RemoteControlActivity activity = pairAndSave("Living room");
        ((TabLayout) activity.findViewById(R.id.tl_remote)).getTabAt(1).select();
        TextView button = activity.findViewById(R.id.bt_connect);
        // While paired, the pairing button shows the disconnect label, and clicking it unpairs.
        assertEquals(activity.getString(R.string.bt_remote_disconnect_pair), button.getText().toString());
        button.performClick();   // unpair: the box forgets this phone, the pair tab asks for a code again
        // Unpairing must clear the box's phone, the activity's connected flag and the button label
        // together.
        assertTrue(waitFor(() -> box.pairedPhone() == null && !activity.isConnect()
                && activity.getString(R.string.bt_remote_connect_pair).equals(button.getText().toString())));

        // the saved box, paired again, sends its settings: mute and volume are on and reach it
        connect(activity, box.pairCode());
        assertTrue(waitFor(() -> phone.equals(box.pairedPhone()) && currentTab(activity) == 0));
        // Mute and volume must come on from the saved box's settings before volume is tried.
        View remote = muteReachesTheBox(activity);
        View up = remote.findViewById(R.id.bt_vol_up);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(waitFor(() -> box.keys().contains("KEY_VOLUP")));
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The box's settings turn mute and volume on; once the remote tab takes them, mute reaches the box. Returns the tab. */
    private View muteReachesTheBox(RemoteControlActivity activity) {
        assertTrue(waitFor(() -> activity.getActiveMute() && activity.getActiveVolume()));
        Backend.waitUntil(() -> false, 700);   // the remote tab takes them half a second later
        View remote = page(activity, 0).requireView();
        remote.findViewById(R.id.ll_mute).performClick();
        assertTrue(waitFor(() -> box.keys().contains("KEY_MUTE")));
        return remote;
    }

    @Test
    public void typesTextWhenTheBoxAsksForIt() {
        RemoteControlActivity activity = pairAndSave("Living room");
        View remote = page(activity, 0).requireView();
        // The box asks for text with "news" prefilled; the keyboard panel must appear holding it.
        box.askText("news");
        assertTrue(waitFor(() -> remote.findViewById(R.id.ll_input_keyboard).getVisibility() == View.VISIBLE));
        EditText field = remote.findViewById(R.id.edt_keyboard_number);
        assertEquals("news", field.getText().toString());
        // Surrounding spaces are trimmed: the box receives exactly ["weather"], and the panel is
        // hidden after sending.
        field.setText(" weather ");
        remote.findViewById(R.id.imgSend).performClick();
        assertTrue(waitFor(() -> box.texts().equals(Arrays.asList("weather"))));
        assertEquals(View.GONE, remote.findViewById(R.id.ll_input_keyboard).getVisibility());
    }

    @Test
    public void listsRenamesReconnectsAndDeletesPairedBoxes() {
        RemoteControlActivity activity = pairAndSave("Living room");
        // The box drops the remote's connection while the phone stays paired, so the device list
        // can be tested while disconnected.
        box.disconnectRemote();
        assertTrue(waitFor(() -> !activity.isConnect()));
        ((TabLayout) activity.findViewById(R.id.tl_remote)).getTabAt(2).select();
        RecyclerView list = page(activity, 2).requireView().findViewById(R.id.rvDevice);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("Living room", ((TextView) list.getChildAt(0).findViewById(R.id.tvNameDevice)).getText().toString());

        list.getChildAt(0).findViewById(R.id.imgEdit).performClick();
        assertTrue(waitFor(() -> dialog(activity.getSupportFragmentManager(), EditDeviceDialogFragment.getTAG()) != null));
        View edit = dialog(activity.getSupportFragmentManager(), EditDeviceDialogFragment.getTAG()).requireView();
        ((EditText) edit.findViewById(R.id.tvNewName)).setText("Kitchen");
        edit.findViewById(R.id.bt_ok).performClick();
        // The rename must reach the server and the single list row alike.
        assertTrue(waitFor(() -> stb.savedNames(phone).equals(Arrays.asList("Kitchen")) && list.getChildCount() == 1
                && "Kitchen".equals(((TextView) list.getChildAt(0).findViewById(R.id.tvNameDevice)).getText().toString())));

        // Tapping a saved box's name reconnects to it and switches to the remote tab.
        list.getChildAt(0).findViewById(R.id.tvNameDevice).performClick();
        assertTrue(waitFor(() -> activity.isConnect() && phone.equals(box.pairedPhone()) && currentTab(activity) == 0));
        muteReachesTheBox(activity);   // the reconnected box's settings

        ((TabLayout) activity.findViewById(R.id.tl_remote)).getTabAt(2).select();
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        list.getChildAt(0).findViewById(R.id.imgRemove).performClick();
        // The latest dialog is the removal confirmation; its positive button deletes the box from
        // the server's saved names.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> stb.savedNames(phone).isEmpty()));
    }

    @Test
    public void anotherPhoneTakingTheBoxUnpairsThisOne() throws Exception {
        RemoteControlActivity activity = pairAndSave("Living room");
        IO.Options options = new IO.Options();
        // forceNew gives this client its own connection instead of sharing the app's. The query
        // string presents it as a different smartphone to the server.
        options.forceNew = true;
        options.query = "clientType=SmartPhone&manufacturerId=other-phone";
        Socket other = IO.socket(stb.url(), options).connect();
        // Pairing with the same box's code takes the box over, which must unpair this app and show
        // a toast naming the box.
        other.emit("phone:pairv2", new JSONObject().put("authenCode", box.pairCode()).put("remoteName", "Other")
                .put("clientType", "SmartPhone").put("manufacturerId", "other-phone"));
        assertTrue(waitFor(() -> "other-phone".equals(box.pairedPhone()) && !activity.isConnect()));
        assertEquals("Another phone is now the remote of Living room TV", ShadowToast.getTextOfLatestToast());
        // Disconnecting keeps this extra client from staying on the shared server into later
        // tests.
        other.disconnect();
    }

    @Test
    public void losingTheBoxServerShowsTheConnectErrorOnThePairTab() {
        // A separate server is used so that stopping it does not break the shared one; startApp
        // points the app at it.
        StbServer lost = StbServer.start(0);
        startApp(lost.url());
        RemoteControlActivity activity = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
        // Only the server-side connection is awaited here, unlike openRemote.
        assertTrue(waitFor(() -> lost.connected(phone)));
        ((TabLayout) activity.findViewById(R.id.tl_remote)).getTabAt(2).select();   // from the Devices tab
        // After the server stops, the error must appear on the pairing page and the activity must
        // switch back to tab 1, even though the device list was showing.
        lost.stop();
        assertTrue(waitFor(() -> errorShown(activity) != null));
        assertEquals(activity.getString(R.string.text_error_connect_fail_try_again), errorShown(activity));
        assertEquals(1, currentTab(activity));
    }
}
