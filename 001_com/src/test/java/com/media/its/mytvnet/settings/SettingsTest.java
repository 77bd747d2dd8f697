/*
 * Tests the drawer's settings rows and the related start-up behaviour against a backend started
 * for each test instance. Most tests open the app through start(), which runs SplashActivity and
 * waits for MainActivity. They then click a row and check the effect through the latest dialog, a
 * shared-preferences key, the posted notifications or the server's request logs. The push tests
 * call FirebaseMsgService.onMessageReceived directly instead of going through Firebase. findList
 * locates a dialog's ListView so its rows can be rendered and read.
 */
package com.media.its.mytvnet.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.StartApp;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.gui.document.DocumentActivity;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.gui.menu.IntroductionFragment;
import com.media.its.mytvnet.gui.movie.MovieInfoFragment;
import com.media.its.mytvnet.gui.notification.FirebaseMsgService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Push, documents, language, quality, the API log, the daily access log, the API switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Field initialisers run once per test, because JUnit builds a new instance for each test
     * method; the handle is used to read request logs and the base URL.
     */
    private final BackendServer server = Backend.start();

    /**
     * setup() drives the splash screen to resumed, then follow waits up to 20 s for it to start
     * MainActivity and returns that instance.
     */
    private MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Backend.follow(splash, MainActivity.class, 20000);
    }

    /**
     * Depth-first, pre-order search that tries children in index order and returns the first
     * ListView met, or null when the tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pushedMovieBecomesANotificationWhoseTapOpensTheMovie() throws Exception {
        MainActivity main = start();
        Bundle data = new Bundle();
        // With type "2" and content "101", a tap on the notification is expected to show
        // MovieInfoFragment, as the last assertion checks.
        data.putString("type", "2");
        data.putString("content", "101");
        // The gcm.n.* keys give the RemoteMessage a notification part; the data-only test below
        // leaves them out.
        data.putString("gcm.n.body", "A new film");
        data.putString("gcm.n.e", "1");
        // the app is in front, as the running task shows
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        FirebaseMsgService service = Robolectric.buildService(FirebaseMsgService.class).get();
        // Builds the service without starting it and hands it the message directly, so only the
        // app's own handling is exercised.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for one message.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Sending the content intent acts like the user's tap; the test then waits up to 15 s for
        // the bottom fragment to switch.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        assertTrue(Backend.waitUntil(() -> main.getBottomFragment() instanceof MovieInfoFragment, 15000));
    }

    /** A data-only push (no notification body) while no task runs still becomes a notification. */
    @Test
    public void dataOnlyPushWithoutARunningTaskIsStillNotified() {
        MainActivity main = start();
        Bundle data = new Bundle();
        data.putString("type", "2");
        data.putString("content", "101");
        // No running tasks are registered here, so the app takes its not-in-front path and must
        // still notify.
        Robolectric.buildService(FirebaseMsgService.class).get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void introRowOpensTheDocumentScreen() {
        MainActivity main = start();
        main.findViewById(R.id.layout_intro).performClick();
        DocumentActivity doc = Backend.follow(main, DocumentActivity.class, 5000);
        // The condition never holds, so this only lets 300 ms pass for the fragment transaction to
        // commit.
        Backend.waitUntil(() -> false, 300);
        // The tag lookup proves the fragment was added with that tag; the next line checks its
        // class.
        assertNotNull(doc.getSupportFragmentManager().findFragmentByTag("IntroductionFragment"));
        assertTrue(doc.getSupportFragmentManager().findFragmentByTag("IntroductionFragment") instanceof IntroductionFragment);
    }

    @Test
    public void languageIsSavedAndTheAppRestartsAndQualityIsSaved() {
        MainActivity main = start();
        main.findViewById(R.id.layout_language).performClick();
        Backend.waitUntil(() -> false, 300);
        Dialog language = ShadowDialog.getLatestDialog();
        // Choosing English must both update MainApp's current language and restart the app from
        // SplashActivity.
        language.findViewById(R.id.layout_lang_en).performClick();
        Backend.waitUntil(() -> false, 300);
        assertEquals(MainApp.Language.ENGLISH, MainApp.getCurrentLanguage());
        // Robolectric records started intents instead of running them, so the restart is read from
        // MainActivity's shadow.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        main.findViewById(R.id.layout_quality).performClick();
        Backend.waitUntil(() -> false, 300);
        // The quality dialog builds its radio buttons at run time, so the test first checks there
        // are at least two.
        RadioGroup qualities = ShadowDialog.getLatestDialog().findViewById(R.id.qualityRadioGroup);
        assertTrue(qualities.getChildCount() > 1);
        qualities.getChildAt(1).performClick();
        // Clicking the second button (index 1) stores 2; the default 0 makes a missing key fail
        // the assertion too.
        assertEquals(2, main.getSharedPreferences("PrefsQuality", Context.MODE_PRIVATE).getInt("ArgQuality", 0));
    }

    @Test
    public void logRowListsTheApiCallsAndAnEarlierDaysAccessLogIsSent() {
        // Seeds an access log dated an earlier day with one item whose response holds the marker
        // "earlier-day". Start-up is expected to upload it, and the test waits up to 10 s for the
        // marker to appear in the server logs.
        RuntimeEnvironment.getApplication().getSharedPreferences("ArgHasLogAccess", Context.MODE_PRIVATE).edit()
                .putString("ArgLogAccessDate", "2020-01-01").putInt("ArgHasLogAccess", 1)
                .putString("ArgLogAccessList", "{\"items\":[{\"response\":\"earlier-day\",\"log_date\":\"2020-01-01 08:00:00\",\"watch_content\":0}]}")
                .commit();
        MainActivity main = start();
        assertTrue(Backend.waitUntil(() -> server.logs().toString().contains("earlier-day"), 10000));

        main.findViewById(R.id.layout_log).performClick();
        Backend.waitUntil(() -> false, 300);
        // The log dialog's list sits somewhere inside its decor view, so it is searched for rather
        // than looked up by id.
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        StringBuilder rows = new StringBuilder();
        // Each row is rendered with a null convertView and its texts are joined, so at least one
        // row must name the homepage/cate call.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(StartApp.texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(rows.toString().contains("homepage/cate"));
    }

    @Test
    public void hiddenApiSwitchNeedsThePasswordRefusesAnEmptyUrlAndSavesANewOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView errorText = splash.findViewById(R.id.error_textview);
        // Six taps on the splash error text open the hidden password dialog.
        for (int i = 0; i < 6; i++) {
            errorText.performClick();
        }
        Dialog pass = ShadowDialog.getLatestDialog();
        ((EditText) pass.findViewById(R.id.edittext_password)).setText("wrong");
        pass.findViewById(R.id.button_next).performClick();
        // A wrong password keeps the dialog open and shows wrong_pass in its own error view.
        assertEquals(splash.getString(R.string.wrong_pass), ((TextView) pass.findViewById(R.id.error_textview)).getText().toString());
        // the resource holds the password's digest, not the password
        ((EditText) pass.findViewById(R.id.edittext_password)).setText(splash.getString(R.string.config_sys_pass));
        pass.findViewById(R.id.button_next).performClick();
        // Entering the resource value itself is not accepted: no new dialog replaces the password
        // dialog.
        assertSame(pass, ShadowDialog.getLatestDialog());
        ((EditText) pass.findViewById(R.id.edittext_password)).setText("mytvnet-api");
        // The accepted password replaces the password dialog with the URL dialog.
        pass.findViewById(R.id.button_next).performClick();

        Dialog api = ShadowDialog.getLatestDialog();
        EditText link = api.findViewById(R.id.edittext_change_link);
        link.setText("");
        api.findViewById(R.id.button_next).performClick();
        // An empty URL is refused with an error set on the field, and nothing is saved.
        assertNotNull(link.getError());
        link.setText(server.baseUrl() + "v2/");
        api.findViewById(R.id.button_next).performClick();
        // A valid URL is stored under ArgBaseURL, ArgSession is cleared to an empty string and the
        // splash finishes. The "x" default proves the key holds "" rather than being absent.
        assertEquals(server.baseUrl() + "v2/", splash.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).getString("ArgBaseURL", ""));
        assertEquals("", splash.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).getString("ArgSession", "x"));
        assertTrue(splash.isFinishing());
    }
}
