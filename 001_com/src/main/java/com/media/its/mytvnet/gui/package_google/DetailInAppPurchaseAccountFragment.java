/*
 * Shows the price details of one child product in a full-screen dialog and runs its Google Play
 * purchase. On start it fills the card from the product passed in the arguments, then opens a
 * billing connection whose setup callback queries the product id both as an in-app item and as a
 * subscription. Tapping buy checks login, asks the server whether the product may be bought, and
 * on result 0 launches the Play flow with the first in-app detail. Play reports back through
 * onPurchasesUpdated, and each purchased item is consumed, reported to the server and saved as
 * JSON in shared preferences. The saved copy is cleared after the server accepts the report and
 * reauthentication succeeds.
 */
package com.media.its.mytvnet.gui.package_google;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.gson.Gson;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.FeedbackApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChildProduct;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailInAppPurchaseAccountFragment extends DialogFragment implements View.OnClickListener, PurchasesUpdatedListener {
    public static final String TAG = "DetailInAppPurchaseAccountFragment";
    @BindView(R.id.btBuyPackage)
    protected Button btBuyPackage;
    @BindView(R.id.btCancelPackage)
    protected Button btCancelPackage;
    @BindView(R.id.cbRenew)
    protected CheckBox cbRenew;
    @BindView(R.id.tvCheckBox)
    protected TextView tvCheckBox;
    @BindView(R.id.tvSumPrice)
    protected TextView tvSumPrice;
    @BindView(R.id.tvDetail)
    protected TextView tvDetail;
    @BindView(R.id.tvChargePackage)
    protected TextView tvChargePackage;
    @BindView(R.id.tvPrice)
    protected TextView tvPrice;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.flProrgress)
    protected FrameLayout flProrgressBar;
    @BindView(R.id.tvEmpty)
    protected TextView tvEmpty;
    @BindView(R.id.llCardDetail)
    protected LinearLayout llCardDetail;
    private ChildProduct childProduct;
    /**
     * Built in startBillingConnection during onActivityCreated; the query, consume and launch
     * methods all use it, so they can only run after that.
     */
    private BillingClient billingClient;
    private AccountActivity accountActivity;
    /**
     * Filled by the two SKU query callbacks; launchPurchaseFlow reads only the first in-app entry.
     */
    private List<SkuDetails> subscriptionDetails,inAppDetails;
    private String packageName;
    /**
     * Assigned at the end of onActivityCreated; savePurchaseInfo and clearSavedPurchase write the
     * two IAP keys through it.
     */
    public SharedPreferences iapPreferences;

    /**
     * The two argument keys must match the ones read back in onActivityCreated; packageName is
     * used only inside the detail text.
     */
    public static DetailInAppPurchaseAccountFragment newInstance(ChildProduct childProduct, String packageName) {
        Bundle args = new Bundle();
        args.putParcelable("ProductIAP", childProduct);
        args.putString("NameIAP", packageName);
        DetailInAppPurchaseAccountFragment fragment = new DetailInAppPurchaseAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_in_app_purchase_fragment, container, false);
        // Binding fills the annotated fields through the generated _ViewBinding class, so the
        // listeners can only be attached after this call.
        ButterKnife.bind(this, view);
        btBuyPackage.setOnClickListener(this);
        btCancelPackage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity is of another type.
        accountActivity = (AccountActivity) getActivity();
        inAppDetails = new ArrayList<>();
        subscriptionDetails = new ArrayList<>();
        // The spinner stays visible until one of the SKU queries returns successfully.
        progressBar.setVisibility(View.VISIBLE);
        flProrgressBar.setClickable(false);
        // The overlay swallows every touch so the content beneath stays inert
        flProrgressBar.setOnTouchListener((v, event) -> true);
        Bundle bundle = getArguments();
        // Without arguments nothing is shown or queried, and the overlay stays visible.
        if (bundle != null) {
            childProduct = bundle.getParcelable("ProductIAP");
            packageName = bundle.getString("NameIAP");
            showPackageDetails();
            startBillingConnection();
            // The overlay is hidden right after the connection starts, without waiting for the
            // asynchronous queries.
            flProrgressBar.setVisibility(View.GONE);
        }
        iapPreferences = getContext().getSharedPreferences("IAP_UPDATE_PACKAGE", Context.MODE_PRIVATE);
    }
    private void startBillingConnection() {
        billingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Code 0 is BillingResponseCode.OK; only then do both queries run, each asking for
                // the single product id.
                if (billingResult.getResponseCode() == 0) {
                    queryInAppProducts();
                    querySubscriptions();
                } else {
                    LogUtil.logInfo("TAG", "RESULT: $billingResponseCode");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }
    /**
     * Asks for the same product id as type "subs"; the result goes to addSubscriptionDetails.
     */
    private void querySubscriptions() {
        if (billingClient.isReady()) {
            List<String> skuList = new ArrayList<> ();
            skuList.add(childProduct.getIapProductId());
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType("subs");
            billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {addSubscriptionDetails(billingResult,skuDetailsList);});
        }
    }

    /**
     * Same query as querySubscriptions but for type "inapp"; this is the list the purchase flow
     * draws on.
     */
    private void queryInAppProducts() {
        if (billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add(childProduct.getIapProductId());
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType("inapp");
            billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {addInAppDetails(billingResult,skuDetailsList);});
        }

    }
    /**
     * Appends the details and hides the loading views only on OK with a non-null list; on any
     * other result the list stays empty and the spinner keeps showing.
     */
    private void addInAppDetails(BillingResult billingResult,List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
            inAppDetails.addAll(skuDetailsList);
            progressBar.setVisibility(View.GONE);
            flProrgressBar.setVisibility(View.GONE);
        }
    }

    private void addSubscriptionDetails(BillingResult billingResult ,List<SkuDetails> skuDetailsList){
        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
            subscriptionDetails.addAll(skuDetailsList);
            progressBar.setVisibility(View.GONE);
            flProrgressBar.setVisibility(View.GONE);
        }}

    /**
     * Play calls this after a purchase flow. Response 0 with a list passes each purchase to
     * handlePurchase, response 6 shows the purchase-fail dialog, and anything else is only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0 && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (responseCode == 6) {
            showItemAlreadyOwnedDialog();
        } else {
            LogUtil.logInfo("TAG", "FAIL");
        }
    }
    /**
     * Only purchases in state 1 (PURCHASED) go on to be consumed; pending and other states are
     * left untouched.
     */
    private void handlePurchase(Purchase purchase){
        if (purchase.getPurchaseState() == 1) {
            launchBillingFlow(purchase);
        } else {
            purchase.getPurchaseState();
        }
    }
    private void showItemAlreadyOwnedDialog() {
        PopupDialogs.showIapPurchaseFailDialog(getContext(), (dialog, which) -> {
            dialog.dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btBuyPackage:
                buyPackage();
                break;
            case R.id.btCancelPackage:
                dismiss();
                break;

        }
    }
    /**
     * Consumes the purchase token, which lets an in-app product be bought again. The original
     * Purchase is captured in the lambda so that savePurchaseInfo can report it.
     */
    private void launchBillingFlow(Purchase purchase) {
        ConsumeResponseListener listener = (billingResult, purchaseToken) -> savePurchaseInfo(purchase, billingResult, purchaseToken);

        ConsumeParams billingParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(billingParams, listener);

    }
    /**
     * Acts only on a successful consume. The JSON copies are overwritten with empty strings only
     * after the server answers 0 and reauthentication succeeds, so they remain whenever the report
     * fails.
     */
    private void savePurchaseInfo(Purchase purchase, BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == 0) {
            sendPurchaseToServer(purchase);
            iapPreferences.edit().putString("IAP_PURCHASE_OBJECT", new Gson().toJson(purchase)).apply();
            iapPreferences.edit().putString("IAP_CHILD_PRODUCT_OBJECT", new Gson().toJson(childProduct)).apply();
        }
    }
    /**
     * Logged-out users get a login prompt whose button opens the account screen through
     * MainActivity; otherwise the server check runs before any Play UI appears.
     */
    private void buyPackage() {
        if (!AppConfig.getInstance().isLoggedIn()) {
            PopupDialogs.showLoginRequestDialog(getContext(), (dialog, which) -> {
                dialog.dismiss();
                ((MainActivity) getActivity()).openAccountScreen();
            });
        } else {
            checkPurchaseStatus();
        }
    }
    /**
     * If the in-app query returned nothing, for example for a product found only as a
     * subscription, the tap ends here without any Play UI.
     */
    private void launchPurchaseFlow() {
        if (inAppDetails.size() > 0) {
            BillingFlowParams billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(inAppDetails.get(0))
                    .build();

            billingClient.launchBillingFlow(getActivity(),billingFlowParams);
        }
    }
    /**
     * Combines Play data (package, first SKU, token) with the local product's days, price and id.
     * For example, an auto-renewing purchase sends iap_auto_renew=1, and any other purchase sends
     * 0.
     */
    private void sendPurchaseToServer(Purchase purchase) {
        HashMap<String, String> params = new HashMap<> ();
        params.put("iap_package_name", purchase.getPackageName());
        params.put("iap_product_id", purchase.getSkus().get(0));
        params.put("iap_purchase_token", purchase.getPurchaseToken());
        params.put("iap_days", String.valueOf(childProduct.getDays()));
        params.put("iap_price", String.valueOf(childProduct.getIapPrice()));
        params.put("product_id", String.valueOf(childProduct.getProductId()));

        if (purchase.isAutoRenewing()) {
            params.put("iap_auto_renew", "1");
        } else {
            params.put("iap_auto_renew", "0");
        }
        FeedbackApi.submitFeedback(params, new ResultCallback<ApiResponse2<Object>>() {
            @Override
            public void onSuccess(ApiResponse2<Object> response) {
                // Result 0 leads to reauthentication and then clearing; any other result shows the
                // server's message and keeps the saved copy.
                if (response.getResult() == 0 )
                    clearSavedPurchase();
                else
                    PopupDialogs.showMessageDialog(getContext(), response.getMessage(), (dialog, which) -> {
                        dialog.dismiss();
                    });
            }

            @Override
            public void onError(ErrorMessage error) {
                // On a failed request the user sees the retry popup, and the saved purchase is
                // kept.
                PopupDialogs.showMessageDialog(getContext(), getString(R.string.iap_content_retry_popup), (dialog, which) -> {
                    dialog.dismiss();
                });
            }
        });
    }
    /**
     * Both keys are cleared only inside the reauth success callback; if reauthentication does not
     * succeed they keep the JSON.
     */
    private void clearSavedPurchase() {
        AppApi.reAuthenticate(false, getContext(), new ReAuthListener() {
            @Override
            public void onReAuthenSuccess() {
                LogUtil.logInfo("TAG", "ReAuthen");
                iapPreferences.edit().putString("IAP_PURCHASE_OBJECT", "").apply();
                iapPreferences.edit().putString("IAP_CHILD_PRODUCT_OBJECT", "").apply();
            }
        });

    }
    /**
     * Fills the card from the product's preformatted texts; the detail string embeds packageName
     * and receives the two styled spans through AppUtils.setLinkSpans.
     */
    private void showPackageDetails() {
        tvPrice.setText(childProduct.getPriceText());
        tvSumPrice.setText(childProduct.getIapPriceText());
        tvChargePackage.setText(childProduct.getIapFeeText());
        AppUtils.setLinkSpans(tvDetail, getString(R.string.iap_detail_package, packageName), detailSpan, noticeSpan);
        llCardDetail.setVisibility(View.VISIBLE);
    }
    /**
     * Sends the product id to the server and branches on the result. 778, and any code not handled
     * below, shows the server's message; 0 starts the Play flow; a reauth error code
     * reauthenticates and then calls this method again.
     */
    private void checkPurchaseStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id_check", String.valueOf(childProduct.getProductId()));
        FeedbackApi.deleteItem(params, new ResultCallback<ApiResponse2<Void>>() {
            @Override
            public void onSuccess(ApiResponse2<Void> response) {
                if (response.getResult() == 778) {
                    PopupDialogs.showMessageDialog(getContext(), response.getMessage(), (dialog, which) -> {
                        dialog.dismiss();
                    });
                } else if (response.getResult() == 0) {
                    launchPurchaseFlow();
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Reauthentication starts only when the config is neither ready nor already
                    // refreshing; otherwise nothing more happens for this tap.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing())
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                checkPurchaseStatus();
                            }
                        });
                } else {
                    PopupDialogs.showMessageDialog(getContext(), response.getMessage(), (dialog, which) -> {
                        dialog.dismiss();
                    });
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showMessageDialog(getContext(), getString(R.string.iap_content_retry_popup), (dialog, which) -> {
                    dialog.dismiss();
                });
            }
        });
    }
    /**
     * Both spans only restyle their text: a fixed colour, no underline, 17 dp converted to pixels
     * and the normal default typeface. Their clicks do nothing.
     */
    private ClickableSpan detailSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1870DF"));
            ds.setUnderlineText(false);
            ds.setTextSize(AppUtils.dpToPx(getContext(), 17));
            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
    };
    private ClickableSpan noticeSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1870DF"));
            ds.setUnderlineText(false);
            ds.setTextSize(AppUtils.dpToPx(getContext(), 17));
            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        };
    };

    /**
     * Makes the dialog use the full-screen style.
     */
    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
