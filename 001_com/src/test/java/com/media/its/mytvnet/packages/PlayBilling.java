/*
 * Replaces the billing client the app builds. The Builder shadow keeps the
 * PurchasesUpdatedListener passed to setListener, and build() returns a PlayBilling wired to that
 * listener. Every asynchronous answer is posted to a main-looper Handler, so callbacks run only
 * when the test advances the main looper. Tests queue purchases with pay; the next
 * launchBillingFlow hands the whole queue to the listener and empties it. The static launched and
 * consumed lists record what the app did, and they are shared by every PlayBilling instance until
 * reset clears them.
 */
package com.media.its.mytvnet.packages;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for Google Play billing (billing 4.0.0), which cannot be reached here: the app's
 * BillingClient.newBuilder(..).build() gets this client (a Robolectric shadow of the Builder;
 * tests opt in with @Config(shadows = PlayBilling.Builder.class, instrumentedPackages =
 * "com.android.billingclient")). It connects, lists each asked SKU, and a launched purchase stays
 * unpaid (USER_CANCELED) unless the test's own call {@link #pay} set what Play reports next.
 * Consumes are recorded.
 */
public final class PlayBilling extends BillingClient {
    /** What the next billing flow reports, set only by a test; empty = unpaid. */
    public static final List<Purchase> nextPurchases = new ArrayList<>();
    /**
     * Gets one entry per launchBillingFlow: the last in-app SKU queried before it, or null if no
     * in-app query was made.
     */
    public static final List<String> launched = new ArrayList<>();
    /**
     * Holds purchase tokens in the order consumeAsync was called.
     */
    public static final List<String> consumed = new ArrayList<>();

    /**
     * The lists are static, so whatever an earlier test in the same class loader left behind stays
     * unless this is called.
     */
    public static void reset() {
        nextPurchases.clear();
        launched.clear();
        consumed.clear();
    }

    /** A Play purchase of sku; pending = true gives a PENDING one (purchaseState 4). */
    public static void pay(String sku, String token, boolean pending) {
        // The same token becomes both the purchaseToken and the suffix of orderId ("GPA." +
        // token), so entries in consumed match the token passed here. sku and token are inserted
        // without escaping, so a double quote in either makes the JSON invalid.
        try {
            nextPurchases.add(new Purchase("{\"orderId\":\"GPA." + token + "\",\"packageName\":\"com.media.its.mytvnet\","
                    + "\"productId\":\"" + sku + "\",\"purchaseTime\":" + System.currentTimeMillis() + ","
                    + "\"purchaseState\":" + (pending ? 4 : 0) + ",\"purchaseToken\":\"" + token + "\",\"autoRenewing\":false}", ""));
        } catch (org.json.JSONException e) {
            // Purchase's constructor throws a checked JSONException; wrapping it lets pay be
            // called without a throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    @Implements(className = "com.android.billingclient.api.BillingClient$Builder")
    public static class Builder {
        /**
         * The real Builder being shadowed. Returning it from the setters keeps the app's builder
         * chain working.
         */
        @RealObject
        Object real;
        /**
         * Stays null if the app never calls setListener; build passes it to the client as it is.
         */
        private PurchasesUpdatedListener listener;

        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return (BillingClient.Builder) real;
        }

        @Implementation
        protected BillingClient.Builder enablePendingPurchases() {
            return (BillingClient.Builder) real;
        }

        @Implementation
        protected BillingClient build() {
            // Anything else configured on the real builder is ignored.
            return new PlayBilling(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Becomes true as soon as startConnection is called, before onBillingSetupFinished runs, and
     * becomes false only in endConnection.
     */
    private boolean ready;
    /**
     * Overwritten for each SKU of every in-app query, so it ends up holding the last SKU of the
     * latest such query.
     */
    private String lastInApp;

    PlayBilling(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static BillingResult result(int code) {
        // Only the response code is set; the debug message keeps the builder's default.
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener l) {
        ready = true;
        main.post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public int getConnectionState() {
        return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        // Each asked SKU gets details priced at "1" (1,000,000 micros, VND) and titled with its
        // own id. For example, an in-app query for ["a", "b"] returns two entries and leaves
        // lastInApp as "b".
        List<SkuDetails> out = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                if (SkuType.INAPP.equals(params.getSkuType())) {
                    lastInApp = sku;
                }
                out.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType()
                        + "\",\"price\":\"1\",\"price_amount_micros\":1000000,\"price_currency_code\":\"VND\",\"title\":\"" + sku + "\"}"));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        main.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK), out));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // the app launches the first one-time item it asked for
        launched.add(lastInApp);
        // The queue is copied and then cleared, so the queued purchases go to exactly one flow. A
        // second launch without another pay reports USER_CANCELED with a null list.
        final List<Purchase> paid = new ArrayList<>(nextPurchases);
        nextPurchases.clear();
        main.post(() -> listener.onPurchasesUpdated(result(paid.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK),
                paid.isEmpty() ? null : paid));
        // The launch call itself always returns OK; whether anything was paid reaches the app only
        // through the listener.
        return result(BillingResponseCode.OK);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        // The token is recorded at once, before the posted callback runs, so a test sees it even
        // without advancing the looper.
        consumed.add(params.getPurchaseToken());
        main.post(() -> l.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken()));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        // Acknowledgements always succeed and are not recorded.
        main.post(() -> l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // The app always finds no owned purchases, whether it uses the synchronous or the
        // asynchronous query.
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>());
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        main.post(() -> l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener l) {
    }

    @Override
    public void endConnection() {
        // Only the ready flag changes; callbacks that are already posted still run.
        ready = false;
    }
}
