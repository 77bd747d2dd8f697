package com.media.its.mytvnet.music;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.gui.init.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher (as a returning user when logged in) and finds what a screen shows. */
final class MusicApp {
    static final String USER = "0912345678";

    static MainActivity start(boolean loggedIn) {
        Backend.start();
        // a user who logged in before: the app re-authenticates with the stored credentials (type 7)
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit()
                .putInt("ArgReAuthenType", loggedIn ? 7 : 1).putInt("ArgIsLogin", loggedIn ? 1 : 0)
                .putString("ArgUsername", loggedIn ? USER : "")
                .putString("ArgPassword", loggedIn ? "e10adc3949ba59abbe56e057f20f883e" : "").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Backend.follow(splash, MainActivity.class, 20000);
    }

    static String userId() {
        return Backend.start().userByName(USER).get("id").getAsString();
    }

    /** The first fragment of a type, searching the activity's fragments and their children. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fs, Class<T> type) {
        for (Fragment f : fs) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T c = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (c != null) return c;
        }
        return null;
    }

    /** The visible TextView showing exactly this text, or null. */
    static TextView text(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** True when some fragment of the type (in the activity or a child manager) shows the text. */
    static boolean anyShows(FragmentActivity a, Class<? extends Fragment> type, String text) {
        return anyShows(a.getSupportFragmentManager().getFragments(), type, text);
    }

    private static boolean anyShows(java.util.List<Fragment> fs, Class<? extends Fragment> type, String text) {
        for (Fragment f : fs) {
            if (type.isInstance(f) && shows(f, text)) return true;
            if (f.isAdded() && anyShows(f.getChildFragmentManager().getFragments(), type, text)) return true;
        }
        return false;
    }

    static boolean shows(Fragment f, String text) {
        return f != null && text(f.getView(), text) != null;
    }

    static boolean waitFor(java.util.function.BooleanSupplier c) {
        return Backend.waitUntil(c, 10000);
    }

    private MusicApp() {
    }
}
