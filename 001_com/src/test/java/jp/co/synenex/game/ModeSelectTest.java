/*
 * Drives ModeSelectActivity under Robolectric against a local GameServer and a GamePortal built on
 * it. Each test's setup writes the portal's base URL into the default shared preferences under
 * select_mode_portal_key. Pairing types a code into the session field and clicks login. The tests
 * then follow the started activity with StreamingModeTest.follow, or poll the server's received
 * lines or the latest alert dialog with Backend.waitUntil. A test that opens a game screen keeps
 * its controller in session, so the teardown can stop the servers and then let close wait for that
 * screen and destroy it.
 */
package jp.co.synenex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import jp.co.synenex.game.activity.ControllerModeActivity;
import jp.co.synenex.game.activity.ControllerModePreferenceActivity;
import jp.co.synenex.game.activity.ModeSelectActivity;
import jp.co.synenex.game.activity.StreamingModeActivity;
import jp.co.synenex.game.activity.WebViewContainerActivity;
import stubs.game.GamePortal;
import stubs.game.GameServer;

/**
 * The game client's mode select against the stand-in portal and game server: pairing the phone
 * as the game pad by code, the controller mode and its settings, starting a game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSockets.ShadowServer.class, LocalSockets.ShadowSocket.class})
public class ModeSelectTest {
    // Household whose game the portal launches and whose pairing code pairedPad enters.
    private static final String HOUSEHOLD = "sampleuser01";

    private GameServer game;
    private GamePortal portal;
    private SharedPreferences prefs;
    private ActivityController<?> session;

    @Before
    public void startStandIns() throws Exception {
        game = GameServer.start(0);
        portal = GamePortal.start(game, "StandInGame");
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes the URL before returning, so the activity built later in each test reads
        // the portal address.
        prefs.edit().putString("select_mode_portal_key", portal.baseUrl()).commit();
    }

    /** Ends the game and lets the session's screen close, as the client's state is static. */
    @After
    public void stopStandIns() {
        game.stop();
        portal.stop();
        // JUnit makes a new instance for each test, so session is null unless this test opened a
        // game screen, and close then does nothing.
        StreamingModeTest.close(session);
    }

    // Builds and sets up a fresh ModeSelectActivity, enters code in the session field and clicks
    // login. The outcome arrives later as a started activity or a dialog, so callers poll for it.
    private ModeSelectActivity pairWithCode(String code) {
        ModeSelectActivity m = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        ((EditText) m.findViewById(R.id.mode_select_session_text)).setText(code);
        m.findViewById(R.id.mode_select_login_button).performClick();
        return m;
    }

    // Launches the household's game, pairs with its code and follows the started
    // ControllerModeActivity, storing its controller in session for teardown. It returns only once
    // the server has received the input-only mode's NAME line, so any input the caller sends
    // reaches an announced client.
    private ControllerModeActivity pairedPad() {
        portal.launch(HOUSEHOLD);
        ModeSelectActivity m = pairWithCode(portal.pairingCode(HOUSEHOLD));
        ActivityController<ControllerModeActivity> pad = StreamingModeTest.follow(m, ControllerModeActivity.class);
        session = pad;
        ControllerModeActivity c = pad.get();
        assertTrue(Backend.waitUntil(() -> game.received().contains("NAME android_standard_input_only_mode"), 5000));
        return c;
    }

    // Resolves the string resource id once, then waits up to five seconds for the latest alert
    // dialog to show exactly that message.
    private static void assertDialog(int id) {
        String message = RuntimeEnvironment.getApplication().getString(id);
        assertTrue(Backend.waitUntil(() -> message.equals(StreamingModeTest.dialogMessage()), 5000));
    }

    @Test
    public void pairsByCodeAndUsesThePhoneAsTheGamePad() {
        ControllerModeActivity c = pairedPad();

        // The defaults -1 and the empty string make a missing entry fail. A successful pairing is
        // expected to have stored 1 and a non-empty session key.
        assertEquals(1, prefs.getInt("select_mode_urlno_key", -1));
        assertTrue(prefs.getString("select_mode_session_key", "").length() > 0);
        c.onWindowFocusChanged(true);
        // The 0, 0 coordinates are ignored here, since tap aims at the button's centre.
        StreamingModeTest.tap(c, c.findViewById(R.id.gamepad_2_button), 0, 0);
        // One tap dispatches a down and an up event, and both lines are expected at the server.
        assertTrue(Backend.waitUntil(() -> game.received().contains("INPUT 4 1"), 5000));
        assertTrue(Backend.waitUntil(() -> game.received().contains("INPUT 4 0"), 5000));
    }

    @Test
    public void aCodeOfAnEndedGameIsRefused() {
        portal.launch(HOUSEHOLD);
        String code = portal.pairingCode(HOUSEHOLD);
        // The session ends after its code was issued, so the entered code is well formed but names
        // an ended game.
        game.endSessions(1, 0);

        pairWithCode(code);

        assertDialog(R.string.mode_select_session_error);
    }

    @Test
    public void aCodeWithAWrongCheckDigitIsRefusedBeforeAsking() {
        pairWithCode("51234560");

        // Refused with the same session error dialog as the code of an ended game.
        assertDialog(R.string.mode_select_session_error);
    }

    @Test
    public void useAsControllerWithoutARunningGameShowsUnreachable() {
        // The portal launched no game in this test, so nothing is running for the controller
        // button to reach.
        ModeSelectActivity m = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        m.findViewById(R.id.mode_select_use_as_controller_button).performClick();

        assertDialog(R.string.mode_select_unreachable_error);
    }

    @Test
    public void startGameLaunchesThroughThePortal() {
        ModeSelectActivity m = Robolectric.buildActivity(ModeSelectActivity.class).setup().get();
        m.findViewById(R.id.mode_select_start_game_button).performClick();

        ActivityController<StreamingModeActivity> screen = StreamingModeTest.follow(m, StreamingModeActivity.class);
        session = screen;
        StreamingModeActivity s = screen.get();
        assertTrue(Backend.waitUntil(() -> s.findViewById(R.id.gamepad_1_button) != null, 5000));
        // Exactly one connection shows that the screen reached the game the portal launched.
        assertEquals(1, game.connected().size());
    }

    @Test
    public void controllerSettingsKeepVibrationAndOpenTheHelpPage() {
        ControllerModeActivity c = pairedPad();
        c.findViewById(R.id.gamepad_menu_button).performClick();
        ControllerModePreferenceActivity p = Backend.follow(c, ControllerModePreferenceActivity.class, 5000);
        ListView rows = p.getListView();

        // Row 0 is the vibration checkbox. Its true default makes a missing key fail, so reading
        // false proves the click stored the change.
        shadowOf(rows).performItemClick(0);
        assertEquals(false, prefs.getBoolean("controller_vibration_checkbox_key", true));
        // Row 2 starts WebViewContainerActivity, whose WebView must have last loaded URL_HELP.
        shadowOf(rows).performItemClick(2);
        WebViewContainerActivity w = Backend.follow(p, WebViewContainerActivity.class, 5000);
        assertEquals(WebViewContainerActivity.URL_HELP,
                shadowOf((android.webkit.WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
