package com.media.its.mytvnet.channel;

import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.channel.ChannelListFragment;
import com.media.its.mytvnet.gui.init.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    static String dump(android.view.View v) {
        try { java.lang.reflect.Method m = Class.forName("com.media.its.mytvnet.StartApp").getDeclaredMethod("texts", android.view.View.class); m.setAccessible(true); return (String) m.invoke(null, v); } catch (Exception e) { return e.toString(); }
    }
    static Object f(Object o, String n) { try { java.lang.reflect.Field x = o.getClass().getDeclaredField(n); x.setAccessible(true); return x.get(o); } catch (Exception e) { return e.toString(); } }
    @Test
    public void explore() {
        BackendServer server = Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Backend.follow(splash, MainActivity.class, 20000);
        Backend.waitUntil(() -> false, 2000);
        main.findViewById(R.id.layout_channel).performClick();
        Backend.waitUntil(() -> false, 4000);
        System.out.println("SCREEN1\n" + dump(main.findViewById(R.id.fragment_container)));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        GridView grid = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                System.out.println("CHILD " + c);
                if (c instanceof ChannelListFragment && c.getView() != null && grid == null) grid = c.getView().findViewById(R.id.grid_view);
            }
        System.out.println("GRID " + (grid == null ? null : grid.getCount() + " " + grid.getChildCount()));
        if (grid != null && grid.getCount() > 0) {
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Backend.waitUntil(() -> false, 8000);
            System.out.println("SCREEN2\n" + dump(main.getWindow().getDecorView()));
            for (Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("FRAG2 " + f);
            System.out.println("STREAMS " + server.streamRequests());
            androidx.recyclerview.widget.RecyclerView sched = main.findViewById(R.id.fragment_bottom).findViewById(R.id.recycle_view);
            System.out.println("SCHED " + (sched == null ? null : sched.getAdapter() == null ? "noadapter" : sched.getAdapter().getItemCount() + " children " + sched.getChildCount()));
            com.media.its.mytvnet.gui.player.PlayerFragment pf = main.getPlayerFragment();
            System.out.println("PLAYER " + pf + " url=" + (pf == null ? null : f(pf,"streamUrl")) + " player=" + (pf == null ? null : f(pf,"player")));
            if (sched != null && sched.getChildCount() > 0) {
                sched.getChildAt(0).findViewById(R.id.root_layout).performClick();
                Backend.waitUntil(() -> false, 6000);
                System.out.println("STREAMS2 " + server.streamRequests());
                System.out.println("PLAYER2 url=" + (main.getPlayerFragment() == null ? null : f(main.getPlayerFragment(),"streamUrl")));
            }
            System.out.println("DIALOG " + (ShadowDialog.getLatestDialog() == null ? null : dump(ShadowDialog.getLatestDialog().getWindow().getDecorView())));
        }
    }
}
