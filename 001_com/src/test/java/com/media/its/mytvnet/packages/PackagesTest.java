/*
 * Robolectric tests that drive the app's package and promotion screens against the local backend
 * that Shop.start launches, checking what the screens load, send and show. Each test starts the
 * app fresh, as a logged-in user or as a guest, moves between screens by clicking views, and then
 * polls with Backend.waitUntil or Shop.shown because the screens fill in asynchronously from the
 * backend. The web-package test also fetches the page the web view would load over plain HTTP,
 * pays through Shop.server, and feeds the payment-complete URL to the web view client to check
 * that the app re-authenticates. Shop.server is set only by Shop.start, so every test calls it
 * first.
 */
package com.media.its.mytvnet.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.dialog.PackagesDialogFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.menu.Package3GFragment;
import com.media.its.mytvnet.gui.menu.PackagesFragment2;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.gui.vnpt_promo.EmailConfirmFragment;
import com.media.its.mytvnet.gui.vnpt_promo.NoInputMailFragment;
import com.media.its.mytvnet.gui.vnpt_promo.SendMailFragment;
import com.media.its.mytvnet.gui.vnpt_promo.VnptPromoFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.UserProfile;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web packages, 3G data packages, VNPT and Vina promotions. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    /**
     * Reads the whole response body as UTF-8 with a blocking GET on the test thread. The stream is
     * closed even if reading throws, and any I/O error propagates and fails the test.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void webPackagePaymentReauthenticatesAndReloadsTheList() throws Exception {
        // Passing true writes the saved login preferences before the splash screen runs, so
        // MainActivity comes up authenticated and AppConfig already holds a session.
        MainActivity main = Shop.start(true);
        // the account screen, as MainActivity opens it with the user's profile
        main.startActivity(new Intent(main, AccountActivity.class).putExtra(AccountActivity.ARG_USER_INFO, new UserProfile()));
        AccountActivity account = Backend.follow(main, AccountActivity.class, 5000);
        RecyclerView menu = account.findViewById(R.id.rvUserInfo);
        // The menu rows arrive asynchronously, so the test waits until at least three exist before
        // clicking the third one (index 2), which must bring up PackagesFragment2.
        assertTrue(Backend.waitUntil(() -> menu.getChildCount() > 2, 5000));
        menu.getChildAt(2).performClick();
        PackagesFragment2 page = Shop.shown(account, PackagesFragment2.class);
        // The session is captured before paying; the wait further down detects re-authentication
        // only by this value changing.
        String session = AppConfig.getInstance().getSession();
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        // startsWith allows more query parameters after the session, but the URL must begin with
        // the product address followed directly by this session.
        assertTrue(url, url.startsWith(AppConfig.getInstance().getProduct() + "?session=" + session));

        // the page (as the web view gets it) offers the products the user lacks; "Mua" pays one
        Matcher buy = Pattern.compile("href=\"([^\"]*payment/success\\?product_id=(\\d+)[^\"]*)\"").matcher(get(url));
        String link = null, product = null;
        // Each match overwrites the previous one, so the last buy link on the page is the one
        // used. With no match, both values stay null and the next assertion fails.
        while (buy.find()) {
            link = buy.group(1).replace("&amp;", "&");
            product = buy.group(2);
        }
        assertNotNull(link);
        // unpaid: the payment site reports no payment and adds nothing
        assertTrue(get(link).contains("Thanh toán chưa được thực hiện"));
        // Shop.owns checks the user's products array on the server, so this proves that hitting
        // the unpaid link added nothing there.
        assertFalse(Shop.owns(Integer.parseInt(product)));
        // once the test has paid it, the same link adds the product
        Shop.server.payWeb(Shop.USER, Integer.parseInt(product));
        assertTrue(get(link).contains(AppConfig.getInstance().getPaymentComplete()));
        assertTrue(Shop.owns(Integer.parseInt(product)));
        // the payment site then redirects to payment-complete: re-auth, then a fresh list
        WebView web = page.getWebView();
        // Calling the client directly simulates the payment site's redirect. The true result means
        // the app takes over this URL instead of letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppConfig.getInstance().getPaymentComplete()));
        // Re-authentication produces a new session. The test allows up to 10 s for AppConfig to
        // hold a different one.
        assertTrue(Backend.waitUntil(() -> !session.equals(AppConfig.getInstance().getSession()), 10000));
        PackagesFragment2 fresh = Shop.shown(account, PackagesFragment2.class);
        // assertNotSame requires a new fragment instance, not a reload of the old page.
        assertNotSame(page, fresh);
        assertTrue(shadowOf(fresh.getWebView()).getLastLoadedUrl().contains("session=" + AppConfig.getInstance().getSession()));
    }

    @Test
    public void dataPackagesOfTheFirstCarrierRegisterBySms() {
        // Guest start: the data-package screen does not need a login.
        MainActivity main = Shop.start(false);
        Package3GFragment screen = Shop.open(main, main.findViewById(R.id.layout_3g), Package3GFragment.class);
        LinearLayout carriers = screen.getView().findViewById(R.id.networks_layout);
        RadioGroup packages = screen.getView().findViewById(R.id.packageRadioGroup);
        // The first carrier must offer two packages and two carrier logos must be listed. The
        // package count is awaited because the list comes from the backend.
        assertTrue(Backend.waitUntil(() -> packages.getChildCount() == 2, 10000));
        assertEquals(2, carriers.getChildCount());
        assertTrue(Shop.texts(screen.getView()).contains("Gói data Vinaphone"));
        packages.getChildAt(1).performClick();   // MYTV7
        screen.getView().findViewById(R.id.button_regist).performClick();
        // Registering sends no server request. It starts an ACTION_SENDTO intent, which
        // Robolectric records instead of launching.
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:1543", sms.getDataString());
        // The body is "DK" followed by the chosen package's code, sent to the short number in the
        // data string.
        assertEquals("DK MYTV7", sms.getStringExtra("sms_body"));
        // the second carrier's logo shows and switches the list to its packages
        assertTrue(Backend.waitUntil(() -> carriers.getChildAt(1).isShown() && carriers.getChildAt(1).getHeight() > 0, 10000));
        carriers.getChildAt(1).performClick();
        // After the switch, the radio group is rebuilt with the second carrier's single package
        // and the heading text changes with it.
        assertTrue(Backend.waitUntil(() -> packages.getChildCount() == 1 && Shop.texts(screen.getView()).contains("Gói data Mobifone"), 10000));
    }

    @Test
    public void vnptPromoSendsTheConfirmationMail() {
        MainActivity main = Shop.start(true);
        // The reward row opens AccountActivity, which must show VnptPromoFragment first.
        main.findViewById(R.id.layout_your_reward).performClick();
        AccountActivity account = Backend.follow(main, AccountActivity.class, 10000);
        VnptPromoFragment promo = Shop.shown(account, VnptPromoFragment.class);
        assertTrue(Shop.texts(promo.getView()).contains("Xác nhận email để nhận 30 ngày gói Cơ bản miễn phí."));
        promo.getView().findViewById(R.id.button_next).performClick();
        SendMailFragment mail = Shop.shown(account, SendMailFragment.class);
        EditText email = mail.getView().findViewById(R.id.edittext_email);
        // An address with nothing after a dot in the domain is expected to be rejected: the field
        // gets the invalid-email error and the screen stays on SendMailFragment.
        email.setText("an@example");
        mail.getView().findViewById(R.id.button_send).performClick();
        assertEquals(account.getString(R.string.errormsg_email_invalid), email.getError().toString());
        email.setText("an@example.com");
        mail.getView().findViewById(R.id.button_send).performClick();
        EmailConfirmFragment sent = Shop.shown(account, EmailConfirmFragment.class);
        assertTrue(Shop.texts(sent.getView()).contains("Email xác nhận đã được gửi tới an@example.com."));
        // The server must have recorded a confirmation link under this key once the valid address
        // was sent.
        assertNotNull(Shop.server.confirmLink("1001"));
    }

    @Test
    public void vnptPromoWithoutMailOffersTheWebPackages() {
        MainActivity main = Shop.start(true);
        main.findViewById(R.id.layout_your_reward).performClick();
        AccountActivity account = Backend.follow(main, AccountActivity.class, 10000);
        // Going back from the promo screen, rather than forward, leads to the no-mail screen.
        Shop.shown(account, VnptPromoFragment.class).getView().findViewById(R.id.button_back).performClick();
        NoInputMailFragment noMail = Shop.shown(account, NoInputMailFragment.class);
        noMail.getView().findViewById(R.id.button_next).performClick();
        // The dialog lives in the framework FragmentManager (getFragmentManager), not the support
        // one, so Shop.shown cannot find it and it is looked up by tag.
        assertTrue(Backend.waitUntil(() -> account.getFragmentManager().findFragmentByTag("PackagesDialogFragment") != null, 5000));
        PackagesDialogFragment dialog = (PackagesDialogFragment) account.getFragmentManager().findFragmentByTag("PackagesDialogFragment");
        assertTrue(shadowOf(dialog.getWebView()).getLastLoadedUrl().startsWith(AppConfig.getInstance().getProduct() + "?session="));
        // cancel on the payment site closes the dialog
        shadowOf(dialog.getWebView()).getWebViewClient().shouldOverrideUrlLoading(dialog.getWebView(), AppConfig.getInstance().getCancel());
        assertTrue(Backend.waitUntil(() -> account.getFragmentManager().findFragmentByTag("PackagesDialogFragment") == null, 5000));
    }

    @Test
    public void vinaPromotionsListTheServerOffers() {
        MainActivity main = Shop.start(false);
        // the second button of the Vina registration dialog (play answer 713) opens the list
        main.changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
        VinaPromoFragment promo = Shop.shown(main, VinaPromoFragment.class);
        RecyclerView list = promo.getView().findViewById(R.id.recycle_view);
        // The server is expected to offer exactly one promotion, so the list settles at one card.
        assertTrue(Backend.waitUntil(() -> list.getChildCount() == 1, 10000));
        // the card shows the offer's picture
        ImageView picture = list.getChildAt(0).findViewById(R.id.img_package_desc);
        // The picture loads asynchronously after the card is bound, so the drawable is polled
        // until it is set.
        assertTrue(Backend.waitUntil(() -> picture.getDrawable() != null, 10000));
    }
}
