/*
 * Gives every screen a shared base. onCreate copies the launch intent's notification extras into
 * public fields that subclasses read afterwards. The other methods act on this activity's support
 * fragment manager, window and resources. The fragment helpers all target fragment_container and
 * commit with state loss allowed, so they don't throw when called after onSaveInstanceState.
 * hideSystemUI and showSystemUI form a pair that keeps isFullScreen in step with the flags they
 * set on the decor view.
 */
package com.media.its.mytvnet.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.its.mytvnet.R;

/**
 * Base of every screen: the fragment container helpers, the shared alert dialog, the system UI
 * switches and the notification extras ("NotificationActivity:*") the screen was opened with.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * These defaults stay when the screen was not opened from a notification or a key is missing:
     * partition falls back to 1, the others to 0 or empty.
     */
    public int notify_type = 0;
    public int notify_content = 0;
    public int notify_partition = 1;
    public String notify_activity = "";

    /**
     * Only hideSystemUI and showSystemUI change this here, so it records which of the two ran
     * last.
     */
    public boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both checks are needed because getExtras() returns null for an intent that carries no
        // extras.
        if (intent != null && intent.getExtras() != null) {
            Bundle args = intent.getExtras();
            notify_type = args.getInt("NotificationActivity:type", 0);
            notify_content = args.getInt("NotificationActivity:content", 0);
            notify_partition = args.getInt("NotificationActivity:partition", 1);
            notify_activity = args.getString("NotificationActivity:activity", "");
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Replaces the content of fragment_container and keeps the change on the back stack.
     */
    public void changeFragment(BaseFragment newFragment, String newTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newFragment, newTag);
        // The entry is named by the tag, so Back pops this replace and restores the previous
        // fragment.
        transaction.addToBackStack(newTag);
        // Allowing state loss lets the change go through after the state is saved, but the change
        // is not kept if the activity is later restored from that state.
        transaction.commitAllowingStateLoss();
    }

    public void changeFragmentNotAddBackStack(BaseFragment newFragment, String newTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, newFragment, newTag);
        transaction.commitAllowingStateLoss();
    }

    public void changeFragmentNotAddBackStackIfNotExist(BaseFragment newFragment, String newTag) {
        // Only a visible fragment with this tag blocks the replace. One that exists but is hidden
        // or detached is replaced again.
        if (!checkFragmentIsVisible(newTag)) {
            changeFragmentNotAddBackStack(newFragment, newTag);
        }
    }

    public boolean checkFragmentIsVisible(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // isVisible() needs the fragment to be added, not hidden, and to have a view that is
        // attached and visible.
        return fragment != null && fragment.isVisible();
    }

    /**
     * Rebuilds the view of the fragment with this tag, e.g. after a re-authentication.
     */
    public void reLoadFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            // Detach destroys the fragment's view and attach rebuilds it through onCreateView.
            // commitNow runs each step at once, so the attach always follows a completed detach.
            manager.beginTransaction().detach(fragment).commitNowAllowingStateLoss();
            manager.beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * The dialog is built on the given context and is returned without being shown, so the caller
     * must call show(). It can't be cancelled, so only the two buttons close it.
     */
    public AlertDialog getInstanceAlertDialog(Context context, String title, String message, String positive,
                                              String negative, DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setIcon(R.drawable.ico_warning)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The platform dimension is looked up by name. An id of 0 means it doesn't exist, and then
        // the height returned is 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public void hideSystemUI() {
        isFullScreen = true;
        // In sticky immersive mode a swipe shows the bars only for a moment. The layout flags let
        // the content extend under the bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showSystemUI() {
        isFullScreen = false;
        // Keeping only LAYOUT_STABLE clears the hide and fullscreen flags, so the status and
        // navigation bars come back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
