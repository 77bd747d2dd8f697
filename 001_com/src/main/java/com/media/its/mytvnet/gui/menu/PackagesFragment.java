/*
 * Shows the package purchase page in a web view and reacts to the payment flow's result pages.
 * onActivityCreated builds the page address from the session and the manufacturer id, loads it,
 * and installs PaymentWebViewClient. The client compares each navigated URL with the session's
 * failed, canceled, login and success URLs. Failed, canceled and login URLs trigger an account
 * refresh or a login, and then the screen is replaced with a fresh instance; success replaces it
 * at once.
 */
package com.media.its.mytvnet.gui.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiService;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.OnCompleteListener;
import com.media.its.mytvnet.common.Logger;
import com.media.its.mytvnet.gui.BaseWebViewFragment;
import com.media.its.mytvnet.model.Session;

public class PackagesFragment extends BaseWebViewFragment
{
    public static final String TAG = "PackagesFragment";

    public static PackagesFragment newInstance()
    {
        final Bundle args = new Bundle();
        PackagesFragment packagesFragment = new PackagesFragment();
        packagesFragment.setArguments(args);
        return packagesFragment;
    }


    /**
     * Assigned in onActivityCreated and read by the PaymentWebViewClient callbacks to swap in a
     * new instance.
     */
    private MainActivity activity;


    @Override
    protected String getUrl()
    {
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        activity.setBackEnabled(true);
        Session session = Session.getInstance();
        // With packages URL P, session id S and manufacturer id M, the address becomes
        // P?session=S&manufacturer_id=M.
        String url = session.getPackagesUrl() + "?session=" + session.getSessionId() + "&manufacturer_id=";
        url += MainApp.getManufacturerId();

        // Logs only the base packages URL, not the full address with the session id.
        Logger.log("PRODUCT LIST URL", session.getPackagesUrl());

        getWebView().loadUrl(url);
        getWebView().setWebViewClient(new PaymentWebViewClient(getActivity()));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The title is set only when the host is MainActivity; other hosts keep their own title.
        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.fm_packages_title));
        }
    }

    public class PaymentWebViewClient extends WebViewClient
    {

        private Context context;

        public PaymentWebViewClient(Context context)
        {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {

            Logger.log("Payment url", url);

            Session session = Session.getInstance();
            // Returning true keeps the WebView from loading the failure or cancel page; the screen
            // is rebuilt only after the account refresh completes.
            if (url.equals(session.getPaymentFailedUrl()) || url.equals(session.getPaymentCanceledUrl()))
            {
                ApiService.refreshAccount(getActivity(), new OnCompleteListener()
                {
                    @Override
                    public void onComplete()
                    {
                        activity.replaceFragment(PackagesFragment.newInstance(), PackagesFragment.TAG);
                    }
                });
                return true;

            }
            else if (url.equals(session.getPaymentLoginUrl()))
            {
                // After login completes, a new instance is created, and its onActivityCreated
                // rebuilds the address from the current session.
                ApiService.login(false, getActivity(), new OnCompleteListener()
                {
                    @Override
                    public void onComplete()
                    {
                        activity.replaceFragment(PackagesFragment.newInstance(), PackagesFragment.TAG);
                    }
                });
                return true;
            }
            else if (url.equals(session.getPaymentSuccessUrl()))
            {
                // Success swaps the screen immediately but does not return true, so the default
                // handling below still runs for this URL.
                activity.replaceFragment(PackagesFragment.newInstance(), PackagesFragment.TAG);
            }
            // Any other URL falls through to WebViewClient's default, which lets the WebView load
            // it.
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

}
