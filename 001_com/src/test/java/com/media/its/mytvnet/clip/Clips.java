package com.media.its.mytvnet.clip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ContentCallback;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.RoundKey;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.HashMap;

import org.robolectric.Robolectric;

/** What the clip-area tests share: start to home, sign in as the login screen does, tabs and rows. */
final class Clips {
    static MainActivity start() {
        Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Backend.follow(splash, MainActivity.class, 20000);
        Backend.waitUntil(() -> main.flContainer.findViewById(R.id.recycle_view) != null, 10000);
        return main;
    }

    /** Signs in with the same call and parameters as LoginFragment's login button. */
    static void login(MainActivity main, String user, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", AppUtils.md5(password));
        params.put("authen_type", "2");
        params.put("mobile", "");
        params.put("re_authen", "7");
        AppApi.authenticateApp(main, params, new ContentCallback() {
            public void onStart() { }
            public void onError(ErrorMessage e) { }
            public void onErrorRetry(ErrorMessage e) { }
            public void onContentLoaded(AppConfig c) {
                // what LoginFragment and AccountActivity.goToMainAfterLogin then keep
                AppApi.saveCredentials(user);
                main.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit().putInt("ArgIsLogin", 1).commit();
                AppConfig.getInstance().setOttLogin((byte) 1);
            }
            public void onContentUpdated(AppConfig c) { }
            public void onListLoaded(ApiResponse2<RoundKey> r) { }
            public void onException(Exception e) { }
        });
        if (!Backend.waitUntil(() -> AppConfig.getInstance().isLoggedIn(), 10000)) {
            throw new AssertionError("login failed");
        }
    }

    static String texts(View view) {
        return com.media.its.mytvnet.StartTexts.of(view);
    }

    /** The text of the dialog on screen, "" when none. */
    static String dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    /** The screen under the player (the detail), by its tag. */
    static View bottom(MainActivity main, String tag) {
        Backend.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null, 8000);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits until the view's visible texts contain text. */
    static boolean shows(View view, String text) {
        return Backend.waitUntil(() -> texts(view).contains(text), 8000);
    }

    /** Taps tab i of the tabbed screen under root and returns its page. */
    static Fragment tab(View root, int i) {
        Backend.waitUntil(() -> root.findViewById(R.id.tab_layout) != null
                && ((TabLayout) root.findViewById(R.id.tab_layout)).getTabCount() > i, 8000);
        ViewPager pager = root.findViewById(R.id.view_pager);
        ((TabLayout) root.findViewById(R.id.tab_layout)).getTabAt(i).select();
        Backend.waitUntil(() -> false, 700);
        return ((TabPagerAdapter) pager.getAdapter()).getFragment(i);
    }

    /** The first list under view that has rows, waiting for it. */
    static RecyclerView list(View view, int id) {
        RecyclerView[] found = new RecyclerView[1];
        Backend.waitUntil(() -> {
            RecyclerView r = view.findViewById(id);
            found[0] = r;
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 0 && r.getChildCount() > 0;
        }, 8000);
        return found[0];
    }

    /** The first list with rows under view (any id), waiting for it. */
    static RecyclerView anyList(View view) {
        RecyclerView[] found = new RecyclerView[1];
        Backend.waitUntil(() -> (found[0] = withRows(view)) != null, 8000);
        return found[0];
    }

    private static RecyclerView withRows(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = withRows(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Taps row pos as a user does (the row, or the first clickable view in it). */
    static void tapRow(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        Backend.waitUntil(() -> list.getLayoutManager().findViewByPosition(pos) != null, 3000);
        clickable(list.getLayoutManager().findViewByPosition(pos)).performClick();
    }

    static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private Clips() {
    }
}
