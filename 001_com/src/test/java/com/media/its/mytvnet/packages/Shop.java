package com.media.its.mytvnet.packages;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.gui.init.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app against the stand-in, as a returning user (0912345678, product 1) or as a guest. */
final class Shop {
    static final String USER = "0912345678";

    static stubs.backend.BackendServer server;

    static MainActivity start(boolean loggedIn) {
        server = Backend.start();
        if (loggedIn) {
            // what a login leaves behind: the stored credentials (md5 of 123456) and the login flag
            RuntimeEnvironment.getApplication().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit()
                    .putInt("ArgReAuthenType", 7).putString("ArgUsername", USER)
                    .putString("ArgPassword", "e10adc3949ba59abbe56e057f20f883e").putInt("ArgIsLogin", 1).commit();
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Backend.follow(splash, MainActivity.class, 20000);
    }

    /** Clicks a drawer row and waits until the screen with that tag is shown. */
    static <T extends Fragment> T open(FragmentActivity activity, View row, Class<T> type) {
        row.performClick();
        return shown(activity, type);
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        final Fragment[] found = new Fragment[1];
        Backend.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 10000);
        if (found[0] == null) {
            throw new AssertionError(type.getSimpleName() + " not shown");
        }
        return type.cast(found[0]);
    }

    /** The visible texts under view, one a line. */
    static String texts(View view) {
        return Backend.texts(view);
    }

    /** The texts of the dialog shown last ("" when none is showing). */
    static String dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static boolean owns(int productId) {
        return server.userByName(USER).getAsJsonArray("products").contains(new com.google.gson.JsonPrimitive(productId));
    }

    private Shop() {
    }
}
