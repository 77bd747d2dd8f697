/*
 * Robolectric tests of the Google Play purchase flow opened from the drawer's iap row, with the
 * PlayBilling shadow in place of BillingClient's builder and Shop reaching the app and server.
 * openDetail walks the whole path from the product list through the period grid to the detail, and
 * each test then presses buy. A guest is sent to log in and an owned package is refused, both
 * before Play is launched. The paid test tries a series of Play answers and checks which SKUs were
 * launched, which tokens were consumed and whether product 3 ends up owned.
 */
package com.media.its.mytvnet.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.package_google.DetailInAppPurchaseFragment;
import com.media.its.mytvnet.gui.package_google.InAppPurchaseFragment;
import com.media.its.mytvnet.gui.package_google.ListIAProductFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Google Play in-app purchase from the drawer row iap, with Play's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayBilling.Builder.class, instrumentedPackages = "com.android.billingclient.api.BillingClient$Builder")
public class InAppPurchaseTest {

    @Before
    public void unpaid() {
        // PlayBilling keeps its launched and consumed lists and queued purchases in static state,
        // so each test starts from this reset.
        PlayBilling.reset();
    }

    /** Drawer row iap → product list (payment/iap-get-list) → continue → grid → detail dialog. */
    private DetailInAppPurchaseFragment openDetail(MainActivity main, int product, int child) {
        ListIAProductFragment list = Shop.open(main, main.findViewById(R.id.layout_iap), ListIAProductFragment.class);
        RecyclerView products = list.getView().findViewById(R.id.rvInAppPurchase);
        // The list must hold four products and have laid out more children than the requested
        // index, so that getChildAt(product) returns a row.
        assertTrue(Backend.waitUntil(() -> products.getAdapter() != null
                && products.getAdapter().getItemCount() == 4 && products.getChildCount() > product, 10000));
        assertTrue(Shop.texts(products).contains("K+"));
        products.getChildAt(product).findViewById(R.id.btContinue).performClick();
        InAppPurchaseFragment grid = Shop.shown(main, InAppPurchaseFragment.class);
        RecyclerView times = grid.getView().findViewById(R.id.rvInAppPurchase);
        // The grid's tiles load separately; the test waits until the tile at index child exists.
        assertTrue(Backend.waitUntil(() -> times.getChildCount() > child, 5000));
        assertTrue(Shop.texts(times).contains("đ / 30 ngày"));   // each tile's price
        times.getChildAt(child).performClick();
        DetailInAppPurchaseFragment detail = Shop.shown(main, DetailInAppPurchaseFragment.class);
        View spinner = detail.getView().findViewById(R.id.progressBar);
        // The spinner turning GONE marks the detail as loaded, so the buy button acts on real
        // package data.
        assertTrue(Backend.waitUntil(() -> spinner.getVisibility() == View.GONE, 5000));
        return detail;
    }

    @Test
    public void guestMustLogInBeforeBuying() {
        MainActivity main = Shop.start(false);
        DetailInAppPurchaseFragment detail = openDetail(main, 2, 0);
        detail.getView().findViewById(R.id.btBuyPackage).performClick();
        assertTrue(Backend.waitUntil(() -> Shop.dialogTexts().contains(main.getString(R.string.errormsg_request_login)), 5000));
        // No Play flow is launched for a guest.
        assertTrue(PlayBilling.launched.isEmpty());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        // The started intent is captured inside the lambda through the array, then checked to name
        // AccountActivity.
        assertTrue(Backend.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        assertEquals(AccountActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void ownedProductStopsAt778() {
        MainActivity main = Shop.start(true);
        // Product index 0 and period 0 open the basic package, which this user already owns.
        DetailInAppPurchaseFragment detail = openDetail(main, 0, 0);   // Cơ bản 30 ngày: product 1, owned
        assertTrue(Shop.texts(detail.getView()).contains("By buying Gói Cơ bản"));   // the period's own package
        detail.getView().findViewById(R.id.btBuyPackage).performClick();
        assertTrue(Backend.waitUntil(() -> Shop.dialogTexts().contains("Bạn đã đăng ký gói Gói Cơ bản."), 5000));
        // The refusal comes before Play is launched.
        assertTrue(PlayBilling.launched.isEmpty());
    }

    @Test
    public void paidPurchaseIsConsumedOnlyWhenPurchasedAndReported() {
        MainActivity main = Shop.start(true);
        DetailInAppPurchaseFragment detail = openDetail(main, 2, 0);   // K+ 30 ngày: product 3
        View buy = detail.getView().findViewById(R.id.btBuyPackage);
        // Play answers unpaid: nothing is consumed or reported
        buy.performClick();
        assertTrue(Backend.waitUntil(() -> PlayBilling.launched.size() == 1, 5000));
        // Polling false just waits 500 ms, giving any consume or report time to happen before the
        // lists are checked.
        Backend.waitUntil(() -> false, 500);
        assertTrue(PlayBilling.consumed.isEmpty());
        assertFalse(Shop.owns(3));

        // Play reports a purchase that the server's check with Google does not find paid: refused
        PlayBilling.pay("kplus_30", "tok-unpaid", false);
        buy.performClick();
        assertTrue(Backend.waitUntil(() -> Shop.dialogTexts().contains("Giao dịch chưa được thanh toán."), 10000));
        assertFalse(Shop.owns(3));

        // a paid purchase of another package's SKU grants only that SKU's product, not the K+ shown
        PlayBilling.pay("basic_30", "tok-basic", false);
        // The server is told that tok-basic is paid for basic_30, so the refusal comes from the
        // SKU not matching K+, not from payment.
        Shop.server.payPlayToken("tok-basic", "basic_30");
        buy.performClick();
        assertTrue(Backend.waitUntil(() -> Shop.dialogTexts().contains("Giao dịch không thuộc gói này."), 10000));
        assertFalse(Shop.owns(3));

        // the test's own calls make Play report one purchased and one pending purchase, the first paid
        PlayBilling.pay("kplus_30", "tok-paid", false);
        // A pending purchase queued after the paid one; it never shows up among the consumed
        // tokens.
        PlayBilling.pay("kplus_30", "tok-pending", true);
        Shop.server.payPlayToken("tok-paid", "kplus_30");
        buy.performClick();
        assertTrue(Backend.waitUntil(() -> Shop.owns(3), 10000));
        // One launch per buy click: four clicks, each for K+'s SKU.
        assertEquals(List.of("kplus_30", "kplus_30", "kplus_30", "kplus_30"), PlayBilling.launched);
        // Tokens are consumed in the order of the clicks that reported them; tok-pending is not
        // among them.
        assertEquals(List.of("tok-unpaid", "tok-basic", "tok-paid"), PlayBilling.consumed);
    }
}
