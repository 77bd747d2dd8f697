/*
 * Checks the drawer's notifications: the list loads two inbox rows from the server, and tapping
 * the second opens its detail page, which must mark that message read. The detail's HTML is read
 * from the WebView's last loaded data. The read flag is checked through a separate inbox request
 * made with the app's own API, so it shows the server's state rather than the list adapter's
 * state.
 */
package com.media.its.mytvnet.usermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.menu.NotifyDetailFragment;
import com.media.its.mytvnet.gui.menu.NotifyFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.InboxMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** The drawer's notifications (other/message-inbox) and a message (other/message-inbox-detail). */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    @Test
    public void inboxListThenDetailMarksTheMessageRead() {
        MainActivity main = Accounts.loggedInMain();
        main.findViewById(R.id.layout_notify).performClick();
        // The fragment must be shown before its container view is looked up on the next line.
        assertTrue(Backend.waitUntil(() -> Accounts.shows(main, NotifyFragment.class), 5000));
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recycle_view);
        // Both a set adapter and exactly two rows are needed, because row 1 is read next.
        assertTrue(Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000));
        assertTrue(Accounts.texts(Accounts.row(list, 1)).contains("Giảm 50% gói Cao cấp"));
        // The flag comes from a new server request, not from the row that is on screen.
        assertFalse(inbox(main).get(1).isRead());

        Accounts.row(list, 1).findViewById(R.id.linear_root).performClick();
        assertTrue(Backend.waitUntil(() -> Accounts.shows(main, NotifyDetailFragment.class)
                && html(main).contains("Khuyến mãi"), 10000));
        assertTrue(html(main).contains("Giảm 50%"));
        assertTrue(inbox(main).get(1).isRead());
    }

    /**
     * The fragment's root view is cast to a WebView. The method gives "" until something is
     * loaded, so the polled contains checks can run before the page arrives and do not throw.
     */
    private static String html(MainActivity main) {
        WebView web = (WebView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        return shadowOf(web).getLastLoadData() == null ? "" : shadowOf(web).getLastLoadData().data;
    }

    /** The stand-in's inbox for this user, as the app asks for it. */
    private static List<InboxMessage> inbox(MainActivity main) {
        // The one-slot array lets the anonymous callback pass its result out. It holds either the
        // list or the ErrorMessage.
        final Object[] out = new Object[1];
        AppApi.loadNotifyList(new HashMap<>(), new ResultCallback<ApiResponse2<List<InboxMessage>>>() {
            public void onSuccess(ApiResponse2<List<InboxMessage>> r) { out[0] = r.getData(); }
            public void onError(ErrorMessage e) { out[0] = e; }
        });
        // The return value is not checked. If an ErrorMessage arrives, the cast below throws, and
        // that fails the test.
        Backend.waitUntil(() -> out[0] != null, 10000);
        // Two messages are expected, the same count the list showed.
        assertEquals(2, ((List<?>) out[0]).size());
        @SuppressWarnings("unchecked") List<InboxMessage> messages = (List<InboxMessage>) out[0];
        return messages;
    }
}
