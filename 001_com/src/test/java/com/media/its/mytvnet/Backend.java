package com.media.its.mytvnet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.media.its.mytvnet.dialog.PopupDialogs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * Test helper: the backend stand-in on a free port, the app pointed at it through its own
 * setting (PrefsBaseURL/ArgBaseURL), and a wait that keeps the main looper running while the
 * app's calls go out and come back.
 */
public final class Backend {
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit()
                .putString("ArgBaseURL", server.baseUrl()).commit();
        // a device has an ANDROID_ID (Robolectric's has none); the app reads it as it starts
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device-1");
        RuntimeEnvironment.getApplication().onCreate();
        // a new process: no popup of an earlier test still counts as shown
        for (java.lang.reflect.Field f : PopupDialogs.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getName().startsWith("IS_")
                    && (f.getType() == boolean.class || f.getType() == Boolean.class)) {
                try {
                    f.setAccessible(true);
                    f.set(null, false);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return server;
    }

    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // the app's clock moves with real time, so delayed work and layout frames run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Every visible text under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Starts the activity that `from` asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type, long timeoutMs) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null || !type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next[0]);
        }
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Ends the activity as Android does when the user leaves it for good: pause, stop, destroy. */
    public static void leave(Activity activity) {
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(activity);
        android.callActivityOnStop(activity);
        android.callActivityOnDestroy(activity);
    }

    private Backend() {
    }
}
