/*
 * Drives the karaoke remote screen under Robolectric against a local karaoke box that is started
 * on a fixed port before each test and stopped after it. Discovery is simulated by handing made-up
 * service infos straight to the discovery and resolve listeners that the shadow NSD manager holds.
 * The test then taps the listed box and reads the visible texts to check four cases: the playlist
 * appears, an unreachable box gives a toast, two boxes with similar addresses are both listed and
 * cleared by a pull to refresh, and a reply that is not JSON is survived. Every text check goes
 * through screen(), which lays out the fragment container at 1080 by 1920 first so that
 * RecyclerViews bind their rows before they are read.
 */
package com.media.its.mytvnet.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.karaoke.RemoteActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowToast;

import stubs.karaoke.KaraokeBox;

/** The karaoke remote: find the box over NSD, its playlist, and the box out of reach. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KaraokeRemoteTest {
    /**
     * Reassigned in boxReplyThatIsNotJsonIsLeftAside after the first box is stopped, so close()
     * stops whichever instance the field holds last.
     */
    private KaraokeBox box;
    private RemoteActivity activity;

    @Before
    public void open() {
        // The box is listening before the activity is built; tests that need the port for another
        // listener stop it first.
        box = KaraokeBox.start(KaraokeBox.PORT);
        activity = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        // The result of this wait is not asserted, so a slow start only surfaces in a test's own
        // later assertions.
        Backend.waitUntil(() -> activity.checkFragmentIsVisible("KaraokeFragment"), 2000);
    }

    @After
    public void close() {
        // Runs after every test, including boxOutOfReachSaysSo, which has already stopped the box
        // itself.
        box.stop();
    }

    @Test
    public void findBoxThenPlaylistShows() throws Exception {
        // With no box chosen, the karaoke fragment shows only its empty-state line.
        assertTrue(screen().contains("No karaoke box chosen yet"));
        tapBoxFoundOverNsd();

        // After the row is tapped, the remote fetches the playlist and switches back from the
        // discovery list to KaraokeFragment.
        assertTrue(Backend.waitUntil(() -> activity.checkFragmentIsVisible("KaraokeFragment"), 5000));
        List<String> shown = screen();
        // The title uses the bare address with no leading slash, unlike the discovery rows, which
        // show InetAddress.toString output.
        assertTrue(shown.toString(), shown.contains("Playlist of 127.0.0.1"));
        // Each song the box holds must be among the texts collected from the screen.
        for (String song : box.playlistNames()) {
            assertTrue(song + " in " + shown, shown.contains(song));
        }
    }

    @Test
    public void boxOutOfReachSaysSo() throws Exception {
        // With the box stopped, the address and port resolved for it have no listener, so the
        // remote's connection attempt fails.
        box.stop();
        tapBoxFoundOverNsd();

        // Waits for any toast to appear, then checks its exact text; the screen stays on
        // RemoteFragment instead of returning to KaraokeFragment.
        assertTrue(Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("The karaoke box 127.0.0.1 cannot be reached", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.checkFragmentIsVisible("RemoteFragment"));
    }

    /** Two boxes whose addresses start alike (127.0.0.10, then 127.0.0.1) are both listed. */
    @Test
    public void twoBoxesAreBothListed() throws Exception {
        activity.findViewById(R.id.karaoke_find_box_button).performClick();
        Backend.waitUntil(() -> activity.checkFragmentIsVisible("RemoteFragment"), 2000);
        ShadowNsdManager nsd = shadowOf((NsdManager) activity.getSystemService(Context.NSD_SERVICE));
        // The box ending in .10 is resolved before the one ending in .1, each under its own
        // service name (name plus " 10" or " 1"), so both rows must appear even though one address
        // is a prefix of the other.
        for (int last : new int[] {10, 1}) {
            NsdServiceInfo found = new NsdServiceInfo();
            found.setServiceName(box.name() + " " + last);
            found.setServiceType(KaraokeBox.SERVICE_TYPE);
            // Feeds the first discovery listener the shadow holds for the service type, as the
            // system would when it finds a service.
            nsd.getDiscoveryListeners(KaraokeBox.SERVICE_TYPE).get(0).onServiceFound(found);
            NsdServiceInfo resolved = new NsdServiceInfo();
            resolved.setServiceName(found.getServiceName());
            resolved.setServiceType(KaraokeBox.SERVICE_TYPE);
            resolved.setHost(InetAddress.getByAddress(new byte[] {127, 0, 0, (byte) last}));
            resolved.setPort(box.port());
            // Resolve listeners are looked up by the found info, so the resolved host and port
            // reach the listener the app registered for that service.
            nsd.getResolveListeners(found).get(0).onServiceResolved(resolved);
        }
        assertTrue(screen().toString(), Backend.waitUntil(() -> screen().contains(box.name() + " 1 - /127.0.0.1"), 2000));
        assertTrue(screen().contains(box.name() + " 10 - /127.0.0.10"));

        // pulled down to refresh with no box resolving again: the list empties and the pull's spinner stops.
        // A pull turns the spinner on, then the layout calls its listener as the spinner's animation ends
        SwipeRefreshLayout pull = activity.findViewById(R.id.fragment_main_swipe_refresh_layout);
        // The layout's private listener is read by reflection so that a refresh can be started
        // without a swipe gesture.
        Field onPull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        onPull.setAccessible(true);
        // The spinner is turned on first, as a real pull does, so the last assertion proves that
        // the listener turned it off.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) onPull.get(pull)).onRefresh();
        // A visible progress bar shows that discovery has started again.
        assertEquals("discovery runs again", View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // No box resolves during this refresh, so the adapter must hold zero rows, not the two
        // from before.
        assertEquals("boxes still shown: " + screen(), 0, list().getAdapter().getItemCount());
        assertFalse("the pull's spinner still turns", pull.isRefreshing());
    }

    /** A box that answers with text that is not JSON: the screen stays, and the next answer shows the playlist. */
    @Test
    public void boxReplyThatIsNotJsonIsLeftAside() throws Exception {
        // Frees the fixed port for the listener below, which answers only with text that is not
        // JSON.
        box.stop();
        // a box on the same port that answers one command with text that is not JSON (once the stopped one lets go of it)
        ServerSocket[] notJson = new ServerSocket[1];
        // Binding is retried for up to five seconds while the stopped box may still hold the port;
        // the socket goes into an array cell because a lambda can only capture effectively final
        // locals.
        assertTrue(Backend.waitUntil(() -> {
            try {
                notJson[0] = new ServerSocket(KaraokeBox.PORT, 1, InetAddress.getLoopbackAddress());
                return true;
            } catch (IOException e) {
                return false;
            }
        }, 5000));
        Thread answer = new Thread(() -> {
            // Try-with-resources closes both the accepted socket and the server after one
            // exchange, so the port can be bound again by the box started below.
            try (ServerSocket server = notJson[0]; Socket s = server.accept()) {
                // One command line is read before replying, so the reply follows the remote's
                // request.
                new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                // Sends a whole line, ending in a newline, that is not JSON.
                s.getOutputStream().write("busy\n".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        });
        answer.start();
        tapBoxFoundOverNsd();
        // Waits up to 15 seconds for the single exchange; the thread ends after its reply, or
        // earlier if the accept or a read fails.
        answer.join(15000);

        // the box answers properly again: the bad answer was handled first, then the playlist shows
        box = KaraokeBox.start(KaraokeBox.PORT);
        // The row from the earlier discovery is still listed, so a tap is enough and no new NSD
        // round is needed.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Backend.waitUntil(() -> activity.checkFragmentIsVisible("KaraokeFragment"), 5000));
        assertTrue(screen().toString(), screen().containsAll(box.playlistNames()));
    }

    /** Find box → the stand-in box appears over NSD, resolves to 127.0.0.1 → tap its row. */
    private void tapBoxFoundOverNsd() throws Exception {
        // Pressing find opens RemoteFragment; this wait is not asserted either.
        activity.findViewById(R.id.karaoke_find_box_button).performClick();
        Backend.waitUntil(() -> activity.checkFragmentIsVisible("RemoteFragment"), 2000);

        ShadowNsdManager nsd = shadowOf((NsdManager) activity.getSystemService(Context.NSD_SERVICE));
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(box.name());
        found.setServiceType(KaraokeBox.SERVICE_TYPE);
        nsd.getDiscoveryListeners(KaraokeBox.SERVICE_TYPE).get(0).onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(box.name());
        resolved.setServiceType(KaraokeBox.SERVICE_TYPE);
        resolved.setHost(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
        resolved.setPort(box.port());
        nsd.getResolveListeners(found).get(0).onServiceResolved(resolved);

        RecyclerView boxes = list();
        // The adapter updates asynchronously, so the row's text is awaited before position 0 is
        // tapped; only one box was resolved.
        assertTrue(screen().toString(), Backend.waitUntil(() -> screen().contains(box.name() + " - /127.0.0.1"), 2000));
        boxes.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private RecyclerView list() {
        // Looks inside fragment_container, so the list returned belongs to whichever fragment is
        // shown there.
        return (RecyclerView) activity.findViewById(R.id.fragment_container).findViewById(R.id.recycle_view);
    }

    /** The texts the screen shows, after laying it out. */
    private List<String> screen() {
        View root = activity.findViewById(R.id.fragment_container);
        // An exact 1080 by 1920 measure and layout make the lists bind their visible rows before
        // texts are collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Views that are invisible or gone are skipped together with their children, so texts of
        // hidden views don't count.
        if (v.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass, buttons included, adds its text in depth-first order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
