package com.media.its.mytvnet.movie;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.init.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The movie tests' steps: the app from its launcher (as a guest or as a user who logged in before), taps, lookups. */
final class MovieApp {
    /** 0912345678 / 123456 (md5 below), user 1001, holds product 1. */
    static final String USER_ID = "1001";

    static MainActivity start(boolean loggedIn) {
        return start(loggedIn ? "0912345678" : null);
    }

    /** As start, for a user (password 123456) or a guest (null). */
    static MainActivity start(String user) {
        boolean loggedIn = user != null;
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        // a user who logged in earlier: the app authenticates again with the stored credentials (authen_type 7)
        app.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit()
                .putInt("ArgIsLogin", loggedIn ? 1 : 0).putInt("ArgReAuthenType", loggedIn ? 7 : 1)
                .putString("ArgUsername", loggedIn ? user : "")
                .putString("ArgPassword", loggedIn ? "e10adc3949ba59abbe56e057f20f883e" : "").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Backend.follow(splash, MainActivity.class, 20000);
    }

    /** Drawer row → MovieFragment; waits for the All tab's first page. */
    static RecyclerView openMovieHome(MainActivity main) {
        main.findViewById(R.id.layout_movie).performClick();
        assertTrue(Backend.waitUntil(() -> grid(main) != null && grid(main).getAdapter().getItemCount() > 0, 15000));
        return grid(main);
    }

    static RecyclerView grid(MainActivity main) {
        View pager = main.findViewById(R.id.view_pager);
        return pager == null ? null : (RecyclerView) pager.findViewById(R.id.recyclerview);
    }

    /** Taps the tile of the named title in a list, scrolling to it first. */
    static void tapTitle(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Backend.waitUntil(() -> false, 60);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && name.equals(((TextView) h.itemView.findViewById(R.id.movie_name)).getText().toString())) {
                h.itemView.performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }

    /** Opens a title's detail from the All tab; waits until its name shows under the player. */
    static View openDetail(MainActivity main, String name) {
        tapTitle(openMovieHome(main), name);
        View bottom = main.findViewById(R.id.fragment_bottom);
        assertTrue(Backend.waitUntil(() -> name.contentEquals(text(bottom, R.id.movie_name)), 15000));
        return bottom;
    }

    static CharSequence text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText() : "";
    }

    static Fragment fragment(MainActivity main, int container) {
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    /** Every visible text under a view, one a line. */
    static String texts(View view) {
        return Backend.texts(view);
    }

    private MovieApp() {
    }
}
