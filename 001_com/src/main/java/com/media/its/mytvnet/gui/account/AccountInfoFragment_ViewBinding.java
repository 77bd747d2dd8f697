/*
 * Connects AccountInfoFragment's view fields to views in the inflated layout by id and sends taps
 * on the sign-out image to onSignOutCliked. unbind undoes both; a second unbind throws
 * IllegalStateException.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class AccountInfoFragment_ViewBinding implements Unbinder {
    private AccountInfoFragment target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View viewSignOut;

    public AccountInfoFragment_ViewBinding(final AccountInfoFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw IllegalStateException, naming the field, when the layout
        // lacks the id.
        target._profileImg = Utils.findRequiredViewAsType(source, R.id.profile_image, "field '_profileImg'", ImageView.class);
        target._acountTV = Utils.findRequiredViewAsType(source, R.id.textAccount, "field '_acountTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgSignOut, "field '_signoutImg' and method 'onSignOutCliked'");
        target._signoutImg = Utils.castView(view, R.id.imgSignOut, "field '_signoutImg'", ImageView.class);
        viewSignOut = view;
        // DebouncingOnClickListener drops repeat clicks until the main thread re-enables it, so a
        // double tap opens one confirm dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSignOutCliked(clickedView);
            }
        });

        target._tablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field '_tablayout'", TabLayout.class);
        target._ViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field '_ViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        AccountInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeat call fails the check above instead of clearing
        // the fields again.
        this.target = null;
        target._profileImg = null;
        target._acountTV = null;
        target._signoutImg = null;
        target._tablayout = null;
        target._ViewPager = null;

        viewSignOut.setOnClickListener(null);
        viewSignOut = null;
    }
}
