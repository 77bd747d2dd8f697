/*
 * Shows one child product's prices in a full-screen dialog and sells it through Google Play
 * Billing. On start it fills the price views from its arguments and connects a BillingClient,
 * which then looks up the product's IAP id both as an in-app item and as a subscription. The buy
 * button checks login and asks the server through FeedbackApi.deleteItem; only a result of 0
 * launches the billing flow with the first in-app SkuDetails. When Play reports a purchased item,
 * the item is consumed, the purchase and product are saved as JSON in the "IAP_UPDATE_PACKAGE"
 * preferences and reported to the server. A server result of 0 then re-authenticates and blanks
 * the saved entries.
 */
package com.media.its.mytvnet.gui.package_google;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ChildProduct;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the BillingClient's PurchasesUpdatedListener, so the result of any flow
 * started by launchBillingFlow comes back to onPurchasesUpdated.
 */
public class DetailInAppPurchaseFragment extends DialogFragment implements View.OnClickListener, PurchasesUpdatedListener {

  public static final String TAG = DetailInAppPurchaseFragment.class.getSimpleName();

  @BindView(R.id.tvDetail) protected TextView tvDetail;
  @BindView(R.id.tvChargePackage) protected TextView tvChargePackage;
  @BindView(R.id.tvPrice) protected TextView tvPrice;
  @BindView(R.id.cbRenew) protected CheckBox cbRenew;
  @BindView(R.id.btBuyPackage) protected Button btBuyPackage;
  @BindView(R.id.btCancelPackage) protected Button btCancelPackage;
  @BindView(R.id.progressBar) protected ProgressBar progressBar;
  @BindView(R.id.tvCheckBox) protected TextView tvCheckBox;
  @BindView(R.id.tvSumPrice) protected TextView tvSumPrice;
  @BindView(R.id.flProrgress) protected FrameLayout flProrgressBar;
  @BindView(R.id.tvEmpty) protected TextView tvEmpty;
  @BindView(R.id.llCardDetail) protected LinearLayout llCardDetail;

  private String productName;
  private ChildProduct product;
  /**
   * Each list starts empty in onActivityCreated and is appended to by its query callback;
   * launchBillingFlow reads only the first in-app entry.
   */
  private List<SkuDetails> inAppDetails;
  private List<SkuDetails> subscriptionDetails;
  /**
   * Assigned at the end of onActivityCreated, after billing setup has started;
   * onPurchaseAcknowledged and clearSavedPurchase write the purchase and product JSON here.
   */
  public SharedPreferences prefs;

  private MainActivity mainActivity;
  /**
   * Built in connectBilling and used for the SKU queries, the purchase flow and consuming the
   * purchase.
   */
  private BillingClient billingClient;

  /**
   * The product and name go into the arguments under "ProductIAP" and "NameIAP", and
   * onActivityCreated reads them back by the same keys.
   */
  public static DetailInAppPurchaseFragment newInstance(ChildProduct product, String productName) {
    Bundle args = new Bundle();
    args.putParcelable("ProductIAP", product);
    args.putString("NameIAP" , productName);
    DetailInAppPurchaseFragment fragment = new DetailInAppPurchaseFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getTheme() {
    return R.style.FullScreenDialog;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Passes false for attach because the DialogFragment adds the returned view itself.
    View view = inflater.inflate(R.layout.detail_in_app_purchase_fragment, container, false);
    ButterKnife.bind(this, view);

    btBuyPackage.setOnClickListener(this);
    btCancelPackage.setOnClickListener(this);

    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The host must be a MainActivity, or this cast throws ClassCastException.
    mainActivity = (MainActivity) getActivity();
    mainActivity.setBackNavigation(true);
    inAppDetails = new ArrayList<>();
    subscriptionDetails = new ArrayList<>();
    progressBar.setVisibility(View.VISIBLE);
    flProrgressBar.setClickable(false);
    // Returning true consumes every touch, so the overlay blocks the views beneath it while it is
    // visible.
    flProrgressBar.setOnTouchListener((v, event) -> true);

    Bundle bundle = getArguments();
    // With no arguments, product stays null, nothing is filled in, billing never connects and the
    // overlay stays up.
    if (bundle != null) {
      product = bundle.getParcelable("ProductIAP");
      productName = bundle.getString("NameIAP");

      showProductDetails();
      connectBilling();
      // Hidden as soon as the connection has been requested, without waiting for the asynchronous
      // queries; progressBar stays visible until one of the query callbacks succeeds.
      flProrgressBar.setVisibility(View.GONE);
    }

    prefs = getContext().getSharedPreferences("IAP_UPDATE_PACKAGE", Context.MODE_PRIVATE);
  }

  /**
   * The connection is asynchronous; the queries run only from the setup callback, once the client
   * reports ready.
   */
  private void connectBilling() {
    billingClient = BillingClient.newBuilder(getActivity())
        .enablePendingPurchases()
        .setListener(this)
        .build();

    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // A response code of 0 (OK) starts both lookups. Any other code only logs, so the SKU
        // lists stay empty and buying later does nothing.
        if (billingResult.getResponseCode() == 0) {
          queryInAppPurchases();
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
   * Queries the same IAP id as queryInAppPurchases, but with type SUBS. The result arrives on the
   * billing callback and goes to addSubscriptionDetails.
   */
  private void querySubscriptions() {
    if (billingClient.isReady()) {
      List<String> skuList = new ArrayList<>();
      skuList.add(product.getIapProductId());

      SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
      params.setSkusList(skuList)
          .setType(BillingClient.SkuType.SUBS);

      billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailList) -> addSubscriptionDetails(billingResult, skuDetailList));
    }
  }

  /**
   * Queries the product's IAP id with type INAPP. The result goes to addInAppDetails, whose list
   * is the one launchBillingFlow buys from.
   */
  private void queryInAppPurchases() {
    if (billingClient.isReady()) {
      List<String> skuList = new ArrayList<>();
      skuList.add(product.getIapProductId());

      SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
      params.setSkusList(skuList)
          .setType(BillingClient.SkuType.INAPP);

      billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailList) -> addInAppDetails(billingResult, skuDetailList));
    }
  }

  /**
   * The list is appended to, not replaced, so any repeat callback adds more entries after the
   * first one. Even an empty but non-null list hides the progress views; an error code or null
   * list leaves them showing.
   */
  private void addInAppDetails(BillingResult billingResult, List<SkuDetails> skuDetailList) {
    if (billingResult.getResponseCode() == 0) {
      if (skuDetailList != null) {
        inAppDetails.addAll(skuDetailList);

        progressBar.setVisibility(View.GONE);
        flProrgressBar.setVisibility(View.GONE);
      }
    }
  }

  private void addSubscriptionDetails(BillingResult billingResult, List<SkuDetails> skuDetailList) {
    if (billingResult.getResponseCode() == 0) {
      if (skuDetailList != null) {
        subscriptionDetails.addAll(skuDetailList);

        progressBar.setVisibility(View.GONE);
        flProrgressBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Response 0 with a non-null list handles every purchase in it. Code 6 shows the purchase-fail
   * dialog, and any other code is only logged.
   */
  @Override
  public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
    if (billingResult.getResponseCode() == 0 && purchases != null) {
      for (Purchase purchase : purchases) {
        handlePurchase(purchase);
      }
    } else if (billingResult.getResponseCode() == 6) {
      showAlreadyOwnedDialog();
    } else {
      LogUtil.logInfo("TAG", "FAIL");
    }
  }

  private void handlePurchase(Purchase purchase) {
    // Only state 1 (PURCHASED) is consumed; a purchase in any other state, such as pending, is not
    // processed here.
    if (purchase.getPurchaseState() == 1) {
      acknowledgePurchase(purchase);
    } else {
      purchase.getPurchaseState();
    }
  }

  private void showAlreadyOwnedDialog() {
    PopupDialogs.showIapPurchaseFailDialog(getContext(), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btBuyPackage:
        onBuyClicked();
        break;
      case R.id.btCancelPackage:
        dismiss();
        break;
    }
  }

  /**
   * Consumes the purchase by its token and routes the result to onPurchaseAcknowledged.
   */
  private void acknowledgePurchase(Purchase purchase) {
    ConsumeResponseListener acknowledgePurchaseListener = (responseCode, message) -> onPurchaseAcknowledged(purchase, responseCode, message);
    ConsumeParams acknowledgePurchaseParams =
        ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken())
            .build();
    billingClient.consumeAsync(acknowledgePurchaseParams, acknowledgePurchaseListener);
  }

  private void onPurchaseAcknowledged(Purchase purchase, BillingResult responseCode, String message) {
    // Only a successful consume reports the purchase and stores it. The report call is
    // asynchronous, so both JSON entries are written before the server replies. If the report
    // fails or returns non-zero, the entries stay saved.
    if (responseCode.getResponseCode() == 0) {
      reportPurchase(purchase);
      prefs.edit().putString("IAP_PURCHASE_OBJECT", new Gson().toJson(purchase)).apply();
      prefs.edit().putString("IAP_CHILD_PRODUCT_OBJECT", new Gson().toJson(product)).apply();
    }
  }

  /**
   * A logged-out user gets a login prompt whose button opens the account screen; a logged-in user
   * goes on to the server check, which may start the purchase.
   */
  private void onBuyClicked() {
    AppConfig appConfig = AppConfig.getInstance();
    if (!appConfig.isLoggedIn()) {
      PopupDialogs.showLoginRequestDialog(getContext(), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          MainActivity activity = (MainActivity) getActivity();
          activity.openAccountScreen();
        }
      });
    } else {
      checkPurchaseStatus();
    }
  }

  private void launchBillingFlow() {
    // With no in-app SKU loaded, for example if the query failed or Play returned an empty list,
    // the click does nothing.
    if (inAppDetails.size() > 0) {
      BillingFlowParams billingFlowParams =
          BillingFlowParams.newBuilder()
              .setSkuDetails(inAppDetails.get(0))
              .build();
      billingClient.launchBillingFlow(getActivity(), billingFlowParams);
    }
  }

  /**
   * Sends the package name, first SKU, purchase token, days, IAP price and product id as strings.
   * iap_auto_renew is "1" when the purchase auto-renews and "0" otherwise.
   */
  private void reportPurchase(Purchase purchase) {
    HashMap<String, String> purchaseDetails = new HashMap<>();
    purchaseDetails.put("iap_package_name", purchase.getPackageName());
    purchaseDetails.put("iap_product_id", purchase.getSkus().get(0));
    purchaseDetails.put("iap_purchase_token", purchase.getPurchaseToken());
    purchaseDetails.put("iap_days", String.valueOf(product.getDays()));
    purchaseDetails.put("iap_price", String.valueOf(product.getIapPrice()));
    purchaseDetails.put("product_id", String.valueOf(product.getProductId()));

    if (purchase.isAutoRenewing()) {
      purchaseDetails.put("iap_auto_renew", "1");
    } else {
      purchaseDetails.put("iap_auto_renew", "0");
    }

    FeedbackApi.submitFeedback(purchaseDetails, new ResultCallback<ApiResponse2<Object>>() {
      @Override
      public void onSuccess(ApiResponse2<Object> result) {
        // Result 0 goes on to clear the saved copies; any other result shows the server's message
        // and leaves them in place.
        if (result.getResult() == 0) {
          clearSavedPurchase();
        } else {
          PopupDialogs.showMessageDialog(getContext(), result.getMessage(), (dialog, which) -> dialog.dismiss());
        }
      }

      @Override
      public void onError(ErrorMessage error) {
        PopupDialogs.showMessageDialog(getContext(), getString(R.string.iap_content_retry_popup), (dialog, which) -> dialog.dismiss());
      }
    });
  }

  /**
   * The saved entries are blanked only after re-authentication succeeds, so they stay in place if
   * it never reports success.
   */
  private void clearSavedPurchase() {
    AppApi.reAuthenticate(false, getContext(), new ReAuthListener() {
      @Override
      public void onReAuthenSuccess() {
        LogUtil.logInfo("TAG", "ReAuthen");
        prefs.edit().putString("IAP_PURCHASE_OBJECT", "").apply();
        prefs.edit().putString("IAP_CHILD_PRODUCT_OBJECT", "").apply();
      }
    });
  }

  /**
   * Needs product set from the arguments. The detail text is a formatted string resource with
   * productName, and its link ranges get termsSpan and privacySpan.
   */
  private void showProductDetails() {
    tvPrice.setText(product.getPriceText());
    tvSumPrice.setText(product.getIapPriceText());
    tvChargePackage.setText(product.getIapFeeText());
    String detailText = getString(R.string.iap_detail_package, productName);
    AppUtils.setLinkSpans(tvDetail, detailText, termsSpan, privacySpan);

    llCardDetail.setVisibility(View.VISIBLE);
  }

  /**
   * The styling is applied each time the span is drawn. It uses a fixed blue colour, no underline,
   * 17dp turned into pixels through getContext(), and the normal default typeface.
   */
  private ClickableSpan termsSpan = new ClickableSpan() {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      ds.setColor(Color.parseColor("#1870DF"));
      ds.setUnderlineText(false);
      ds.setTextSize(AppUtils.dpToPx(getContext(), 17));
      ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    }

    @Override
    public void onClick(@NonNull View widget) {
    }
  };

  /**
   * Styled the same way as termsSpan.
   */
  private ClickableSpan privacySpan = new ClickableSpan() {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      ds.setColor(Color.parseColor("#1870DF"));
      ds.setUnderlineText(false);
      ds.setTextSize(AppUtils.dpToPx(getContext(), 17));
      ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    }

    @Override
    public void onClick(@NonNull View widget) {
    }
  };

  /**
   * Sends the product id under "product_id_check" and decides from the server's result whether the
   * billing flow may start.
   */
  private void checkPurchaseStatus() {
    HashMap<String, String> productDetail = new HashMap<>();
    productDetail.put("product_id_check", String.valueOf(product.getProductId()));

    FeedbackApi.deleteItem(productDetail, new ResultCallback<ApiResponse2<Void>>() {
      @Override
      public void onSuccess(ApiResponse2<Void> result) {
        // Result 778 shows the server's message and stops before the other checks.
        if (result.getResult() == 778) {
          PopupDialogs.showMessageDialog(getContext(), result.getMessage(), (dia, which) -> dia.dismiss());
          return;
        }

        if (result.getResult() == 0) {
          launchBillingFlow();
        } else {
          // A re-auth error code re-authenticates and then calls this method again, but only if
          // AppConfig is neither ready nor already refreshing; otherwise nothing more happens on
          // this click.
          if (AppApi.isReAuthErrorCode(result.getResult())) {
            AppConfig appConfig = AppConfig.getInstance();
            if (!appConfig.getReady() && !appConfig.getRefreshing()) {
              AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                @Override
                public void onReAuthenSuccess() {
                  checkPurchaseStatus();
                }
              });
            }
          } else {
            PopupDialogs.showMessageDialog(getContext(), result.getMessage(), (dialog, which) -> dialog.dismiss());
          }
        }
      }

      @Override
      public void onError(ErrorMessage error) {
        // A network or API failure shows the retry message, and billing is not launched.
        PopupDialogs.showMessageDialog(getContext(), getString(R.string.iap_content_retry_popup), (dialog, which) -> dialog.dismiss());
      }
    });
  }
}
