/*
 * Tests the start chain against the test backend. One test covers a normal start that reaches the
 * home screen with the server's sections. One raises the server's minimum version above the app's,
 * and the start stops at the expired dialog. One starts without a network, gets the error layout,
 * and goes on after retry. Each instance gets the shared server in a field initializer, and
 * restore sets the minimum back to 200 after every test, so a raised minimum cannot reach the next
 * test.
 */
package com.media.its.mytvnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.gui.init.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The start chain from the launcher to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final BackendServer server = Backend.start();

    @After
    public void restore() {
        server.setMinVersion(200);
    }

    @Test
    public void splashAuthenticatesAndOpensHomeWithTheServerSections() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Backend.follow(splash, MainActivity.class, 20000);
        RecyclerView sections = main.flContainer.findViewById(R.id.recycle_view);
        // one section a home category of the stand-in's data, in its order
        assertTrue(Backend.waitUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 4, 15000));
        assertTrue(StartApp.texts(main.flContainer).contains("Kênh truyền hình"));
        // A RecyclerView binds only rows that fit on the screen, so the fourth section's title is
        // looked for after scrolling to it, with a wait for the new layout.
        sections.scrollToPosition(3);
        assertTrue(Backend.waitUntil(() -> StartApp.texts(main.flContainer).contains("Clip hay"), 5000));
        // A session on the server shows that the splash's authentication really reached the
        // backend.
        assertFalse(server.sessions().isEmpty());
    }

    @Test
    public void updateGateClosesWhenTheServerMinimumIsAboveTheApp() {
        server.setMinVersion(300);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String expired = splash.getString(R.string.errormsg_app_expired);
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expired), 15000));
        // With no next activity started, the expired dialog is what stops the chain at the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheErrorScreenAndRetryGoesOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back before the retry; setting it to null
        // makes the app see no connection as it starts.
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.error_layout).getVisibility());
        assertEquals(splash.getString(R.string.error_connect_internet),
                ((TextView) splash.findViewById(R.id.error_textview)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(connected);
        splash.findViewById(R.id.retry_button).performClick();
        // follow throws AssertionError when MainActivity does not start within 20 s, so this call
        // is the test's final check.
        Backend.follow(splash, MainActivity.class, 20000);
    }
}
