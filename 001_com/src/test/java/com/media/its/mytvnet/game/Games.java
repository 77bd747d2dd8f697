package com.media.its.mytvnet.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.init.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test steps shared by the cloud-game tests: start the app (logged in or not), open the game home, find and tap. */
final class Games {
    /** Starts the app from its launcher, as a user who logged in before (the app's stored-credentials start) or not. */
    static MainActivity start(String username, String passwordMd5) {
        Backend.start();
        // a phone has been up for a while (Robolectric's clock starts at 0.1 s; the detail screens drop taps within 1 s of boot)
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(5));
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit()
                .putInt("ArgReAuthenType", username == null ? 1 : 7).putString("ArgUsername", username == null ? "" : username)
                .putString("ArgPassword", passwordMd5 == null ? "" : passwordMd5).putInt("ArgIsLogin", username == null ? 0 : 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Backend.follow(splash, MainActivity.class, 20000);
    }

    /** The drawer's game row, then the tab (0 OCG, 1 GameLoft); waits for the text to show. */
    static void openHome(MainActivity main, int tab, String shows) {
        main.findViewById(R.id.layout_game).performClick();
        Backend.waitUntil(() -> main.flContainer.findViewById(R.id.view_pager) != null, 5000);
        ((ViewPager) main.flContainer.findViewById(R.id.view_pager)).setCurrentItem(tab);
        if (!Backend.waitUntil(() -> text(page(main), shows) != null, 15000)) throw new AssertionError("no " + shows);
    }

    /** Starts the app (as start), opens the tab of the game home and taps the game; waits for its detail. */
    static MainActivity detail(String username, String passwordMd5, int tab, String game) {
        MainActivity main = start(username, passwordMd5);
        openHome(main, tab, game);
        tapGame(page(main), game);
        if (!Backend.waitUntil(() -> game.equals(shown(main.flContainer, R.id.tv_game_name)), 10000)) throw new AssertionError("no detail of " + game);
        return main;
    }

    /** The view of the pager's current tab, or the container when no pager shows. */
    static View page(MainActivity main) {
        ViewPager pager = main.flContainer.findViewById(R.id.view_pager);
        if (pager == null || pager.getAdapter() == null) return main.flContainer;
        return ((com.media.its.mytvnet.adapter.TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The shown TextView with exactly this text under root, or null. */
    static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the thumbnail of the game tile named name. */
    static void tapGame(View root, String name) {
        View v = text(root, name);
        while (v.findViewById(R.id.clip_image_view) == null) v = (View) v.getParent();
        v.findViewById(R.id.clip_image_view).performClick();
    }

    /** Closes an upgrade prompt with its "later" button (the app shows one prompt at a time until then). */
    static void later(android.app.Dialog prompt) {
        prompt.findViewById(R.id.button_left).performClick();
        if (prompt.isShowing()) throw new AssertionError("the prompt stays");
    }

    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Games() {
    }
}
