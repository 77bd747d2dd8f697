/*
 * Opens the drawer's information screen and checks each of its four menu rows in turn. Each row
 * must show a WebView page whose loaded URL ends in "/mobile/" plus that row's slug. Going back
 * restarts InformationActivity, so each pass follows the new instance and waits for its menu
 * again.
 */
package com.media.its.mytvnet.usermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.InformationActivity;
import com.media.its.mytvnet.gui.account.InformationMenuFragment;
import com.media.its.mytvnet.gui.init.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's information row: introduction, terms, help and contact pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
    @Test
    public void eachMenuRowOpensItsPage() {
        Backend.start();
        MainActivity main = Backend.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class, 20000);
        main.findViewById(R.id.layout_info).performClick();
        // Holder array because the lambdas must capture an effectively final variable while the
        // activity is replaced every pass.
        InformationActivity[] info = {null};
        info[0] = Backend.follow(main, InformationActivity.class, 5000);
        // Slugs listed in the menu's row order; row i must load pages[i], e.g. row 2 ends in
        // "/mobile/ho-tro".
        String[] pages = {"gioi-thieu", "dieu-khoan-su-dung", "ho-tro", "lien-he"};
        for (int i = 0; i < pages.length; i++) {
            Backend.waitUntil(() -> Accounts.shows(info[0], InformationMenuFragment.class), 3000);
            RecyclerView menu = info[0].findViewById(R.id.rvInfo);
            assertEquals(4, menu.getAdapter().getItemCount());
            Accounts.row(menu, i).performClick();
            // The page fragment's root view is itself the WebView, which the cast below relies on.
            assertTrue(Backend.waitUntil(() -> info[0].getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView() instanceof WebView, 3000));
            WebView web = (WebView) info[0].getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/mobile/" + pages[i]));
            // back from a page starts the menu again
            info[0].onBackPressed();
            // Back finishes the activity and starts a new one; follow returns that instance for
            // the next pass.
            info[0] = Backend.follow(info[0], InformationActivity.class, 3000);
        }
    }
}
