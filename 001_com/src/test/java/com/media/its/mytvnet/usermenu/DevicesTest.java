/*
 * Covers the device list of the account menu and the delete flow. The user is logged in from two
 * device ids, so the server holds two devices, and the list screen is opened from user-menu row 1.
 * The test checks three cases in order: delete with nothing selected, delete of the current
 * device, which is refused, and delete of the other device, which succeeds on both server and
 * list.
 */
package com.media.its.mytvnet.usermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.account.DevicesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The devices list (account/list-device) and deleting one (account/delete-device). */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private final BackendServer server = Backend.start();

    @Test
    public void listSelectAndDeleteAnotherDeviceButNotThisOne() {
        MainActivity main = Accounts.loggedInMain();
        // After this call the server holds two devices for the user and the session belongs to
        // robolectric-device-1.
        Accounts.logInOnAnotherDevice(main, "robolectric-device-2");
        String userId = server.userByName(Accounts.USER).get("id").getAsString();
        assertEquals(2, server.devices(userId).size());

        AccountActivity a = Accounts.openUserMenu(main);
        Accounts.row(a.findViewById(R.id.rvUserInfo), 1).performClick();
        assertTrue(Backend.waitUntil(() -> Accounts.shows(a, DevicesFragment.class), 3000));
        RecyclerView list = a.findViewById(R.id.recycle_view);
        // On timeout, the failure message carries all visible screen and dialog text.
        assertTrue(Accounts.texts(a.getWindow().getDecorView()) + Accounts.dialogText(), Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000));

        // nothing selected
        Accounts.click(a, R.id.button_delete);
        assertTrue(Accounts.dialogText().contains(a.getString(R.string.require_device_checked)));
        Accounts.confirm();

        // this device is refused (the stand-in lists the devices in its order)
        int self = "robolectric-device-1".equals(server.devices(userId).get(0).get("manufacturer_id").getAsString()) ? 0 : 1;
        ((CheckBox) Accounts.row(list, self).findViewById(R.id.checkbox)).performClick();
        Accounts.click(a, R.id.button_delete);
        // Confirms the delete prompt; the server then answers with current_device_delete and keeps
        // both devices.
        Accounts.confirm();
        assertTrue(Backend.waitUntil(() -> Accounts.dialogText().contains(a.getString(R.string.current_device_delete)), 5000));
        Accounts.confirm();
        assertEquals(2, server.devices(userId).size());

        ((CheckBox) Accounts.row(list, 1 - self).findViewById(R.id.checkbox)).performClick();
        Accounts.click(a, R.id.button_delete);
        assertTrue(Accounts.dialogText().contains(a.getString(R.string.device_delete_confirm)));
        Accounts.confirm();
        // Both the server and the adapter must drop to one device, and the one left must be this
        // device.
        assertTrue(Backend.waitUntil(() -> server.devices(userId).size() == 1 && list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("robolectric-device-1", server.devices(userId).get(0).get("manufacturer_id").getAsString());
    }
}
