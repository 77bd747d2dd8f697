/*
 * Shows a full-screen WebView with the product or package purchase page and reacts to the result
 * URLs the page navigates to. This class extends the framework DialogFragment, not the androidx
 * one. onCreateDialog builds an untitled, full-screen Dialog; onCreateView inflates the toolbar
 * and WebView; onActivityCreated sets up both, builds the page URL from AppConfig's session and
 * the device id, and loads it. PaymentWebViewClient watches navigations. Completion URLs
 * re-authenticate and then close the dialog, the session-timeout URL re-authenticates and reloads
 * the page, and the cancel URL closes the dialog.
 */
package com.media.its.mytvnet.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.model.AppConfig;

public class PackagesDialogFragment extends DialogFragment {
    public static final String TAG = "PackagesDialogFragment";

    /**
     * Optional arguments. newInstance sets neither key, so both fields stay 0 and the general
     * product page is used.
     */
    public static final String ARG_PRODUCT_ID = "PackagesDialogFragment:ProductId";
    public static final String ARG_IS_PLUGIN = "PackagesDialogFragment:IsPlugin";

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.mWebView) WebView mWebView;

    /**
     * Notified only after a payment or top-up completion URL has been followed by a successful
     * re-authentication.
     */
    private CompletionListener completionListener;

    /**
     * Read from the arguments in onActivityCreated. The session-timeout handler reads them again,
     * so the reloaded page matches the first one.
     */
    int productId = 0;
    int isPlugin = 0;

    public interface CompletionListener {
        void onComplete();
    }

    public PackagesDialogFragment() {
    }

    public static PackagesDialogFragment newInstance() {
        Bundle args = new Bundle();

        PackagesDialogFragment fragment = new PackagesDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the window the fragment's view is shown in: no title bar, a drawable background, and
     * a MATCH_PARENT size in both directions; the empty RelativeLayout is only its initial
     * content.
     */
    public static Dialog createDialog(Context context) {

        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(layout);
        dlg.getWindow().setBackgroundDrawableResource(R.drawable.background_grid_item_tab_channel);
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return dlg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflate the layout.
        View view = inflater.inflate(R.layout.dialog_fragment_packages, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // setupToolbar runs while getDialog() already returns the Dialog made in onCreateDialog,
        // so the back-key listener can be attached.
        setupToolbar();

        setupWebView();

        if(getArguments() != null) {
            productId = getArguments().getInt(ARG_PRODUCT_ID, 0);
            isPlugin = getArguments().getInt(ARG_IS_PLUGIN, 0);
        }

        AppConfig config = AppConfig.getInstance();

        String Url = "";

        // The package URL is used only when both values are non-zero. For example, productId 5
        // with isPlugin 1 adds "&product_id=5&is_plugin=1&type=1"; productId 5 with isPlugin 0
        // falls back to the plain product URL.
        if(productId == 0 || isPlugin == 0) {
            Url = config.getProduct() + "?session=" + config.getSession() + "&manufacturer_id=" + MainApp.getAndroidId();
        } else {
            Url = config.getPackageName() + "?session=" + config.getSession() + "&manufacturer_id=" + MainApp.getAndroidId()
                    + "&product_id=" + productId + "&is_plugin=" + isPlugin + "&type=1";
        }
        // The session value is masked before logging.
        LogUtil.logInfo("Product_list_url", Url.replace("session=" + config.getSession(), "session=***"));

        getWebView().loadUrl(Url);
        getWebView().setWebViewClient(new PaymentWebViewClient(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dlg = getDialog();
        if (dlg != null) {
            // Sets the window size again in onStart so it stays full screen each time the dialog
            // is shown.
            dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }


    private void setupWebView() {

        // getInitialUrl returns an empty string here, so no page loads in this method; the real
        // URL is loaded afterwards in onActivityCreated.
        mWebView.getSettings().setJavaScriptEnabled(true);
        String url = getInitialUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        // Long clicks are consumed, which suppresses the WebView's default long-press handling.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Hook for an extra first URL; an empty result means setupWebView loads nothing.
     */
    protected String getInitialUrl() {
        return "";
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setupToolbar() {
        // setup toolbar
        mToolbar.setTitle(R.string.fm_packages_title);
        mToolbar.setNavigationIcon(R.drawable.ic_back);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Closes only on the back key's ACTION_UP, so one press closes once; the
                    // listener returns true for every key.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            closeDialog();
                        }
                    }
                    return true;
                }
            });
        }
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Intercepts page navigations and compares each URL exactly against the result URLs held by
     * AppConfig.
     */
    public class PaymentWebViewClient extends WebViewClient {

        private Context context;

        public PaymentWebViewClient(Context context) {
            super();
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.logInfo("Payment url", url);

            AppConfig config = AppConfig.getInstance();
            // On payment or top-up completion the session is refreshed first; dismissal and the
            // listener call wait for re-authentication to succeed. Returning true keeps the
            // WebView from loading the completion URL.
            if (url.equals(config.getPaymentComplete()) || url.equals(config.getTopupComplete())) {
                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                    @Override
                    public void onReAuthenSuccess() {
                        dismiss();
                        if (completionListener != null) {
                            completionListener.onComplete();
                        }
                    }
                });
                return true;
            } else if (url.equals(config.getSessionTimeout())) {
                // re-authenticate, then reload the product page with the new session
                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                    @Override
                    public void onReAuthenSuccess() {
                        AppConfig config = AppConfig.getInstance();

                        String Url = "";

                        // Rebuilds the URL the same way as onActivityCreated, but with the session
                        // AppConfig holds after re-authentication.
                        if(productId == 0 || isPlugin == 0) {
                            Url = config.getProduct() + "?session=" + config.getSession() + "&manufacturer_id=" + MainApp.getAndroidId();
                        } else {
                            Url = config.getPackageName() + "?session=" + config.getSession() + "&manufacturer_id=" + MainApp.getAndroidId()
                                    + "&product_id=" + productId + "&is_plugin=" + isPlugin + "&type=1";
                        }
                        LogUtil.logInfo("Product_list_url", Url.replace("session=" + config.getSession(), "session=***"));

                        getWebView().loadUrl(Url);
                    }
                });
                return true;
            } else if (url.equals(config.getCancel())) {
                // Cancel closes the dialog but still falls through to the default handling below.
                dismiss();
            }
            // Any other URL gets WebViewClient's default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
