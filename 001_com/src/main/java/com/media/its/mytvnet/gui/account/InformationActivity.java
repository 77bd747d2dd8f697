/*
 * Hosts information screens in one fragment container and keeps its own list of the fragments it
 * has shown to drive back navigation. onCreate sets up the toolbar with an up arrow and shows
 * InformationMenuFragment as the first entry. changeFragment replaces the container's fragment and
 * appends an entry. onBackPressed walks that list back, and the toolbar's home button goes through
 * the same path.
 */
package com.media.its.mytvnet.gui.account;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity {

    @BindView(R.id.title_text_view)
    protected TextView mTitleTextView;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    /**
     * Gets one entry per changeFragment call, with the menu fragment first;
     * changeFragmentNotAddBackStack from the base class leaves it untouched.
     */
    private List<BackStackEntry> backStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_infomation);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        changeFragment(InformationMenuFragment.newInstance(), InformationMenuFragment.TAG);
    }

    @Override
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * resId is not read; every call shows the left_menu_title_infomation string, whatever id the
     * caller passes.
     */
    @Override
    public void setTitle(int resId) {
        String title = getString(R.string.left_menu_title_infomation);
        mTitleTextView.setText(title);
    }

    @Override
    public void changeFragment(BaseFragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();

        // The entry is added right away, although the commit above takes effect later.
        backStack.add(new BackStackEntry(fragment, tag));
    }

    @Override
    public void onBackPressed() {
        // With exactly two entries (the menu and one page), the activity finishes and restarts
        // with its own intent, which rebuilds a fresh menu. With three or more, it shows the
        // second-to-last fragment and drops the last; for example, size 3 shows index 1 and leaves
        // size 2.
        if (backStack.size() > 1) {
            if (backStack.size() <= 2) {
                this.finish();
                startActivity(getIntent());
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, backStack.get(backStack.size() - 2).getFragment());
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();

                backStack.remove(backStack.size() - 1);
            }
        } else {
            // With one entry or none, an edit or change-password screen shown without a back-stack
            // entry returns to a new menu; otherwise the activity closes.
            if (checkFragmentIsVisible("ChangePassFragment") || checkFragmentIsVisible("UpdatePhoneFragment") || checkFragmentIsVisible("UpdateEmailFragment")) {
                changeFragmentNotAddBackStack(InformationMenuFragment.newInstance(), InformationMenuFragment.TAG);
            } else {
                this.finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like the back button, and the base handling still runs
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the fragment is read back; the tag is stored but has no getter.
     */
    public class BackStackEntry {
        private BaseFragment fragment;
        private String tag;


        public BackStackEntry(BaseFragment fragment, String tag) {
            this.fragment = fragment;
            this.tag = tag;
        }

        public BaseFragment getFragment() {
            return fragment;
        }
    }
}
