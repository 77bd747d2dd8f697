/*
 * Connects UpdateEmailConfirmFragment's progress bar, message text and three buttons to views in
 * an inflated layout. Clicks on the back, home and retry views are forwarded to the fragment's
 * handlers. Each view is found by id, cast to the field's declared type and stored on the target.
 * The clickable views are also kept here so unbind can detach their listeners. unbind clears
 * everything and may run only once.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class UpdateEmailConfirmFragment_ViewBinding implements Unbinder {
    private UpdateEmailConfirmFragment target;

    private View backBtnView;

    private View homeBtnView;

    private View retryBtnView;

    public UpdateEmailConfirmFragment_ViewBinding(final UpdateEmailConfirmFragment target, View source) {
        this.target = target;

        View view;
        target._progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field '_progressBar'", ProgressBar.class);
        target._msgTV = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field '_msgTV'", TextView.class);
        // One lookup serves both the field and the listener. If the id is missing, the error
        // quotes this description.
        view = Utils.findRequiredView(source, R.id.button_back, "field '_btnBack' and method 'onBackButtonClicked'");
        target._btnBack = Utils.castView(view, R.id.button_back, "field '_btnBack'", Button.class);
        backBtnView = view;
        // Debounced, so a rapid double tap on back triggers only one onBackPressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_home, "field '_btnHome' and method 'onHomeButtonClicked'");
        target._btnHome = Utils.castView(view, R.id.button_home, "field '_btnHome'", Button.class);
        homeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHomeButtonClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.retry_button, "field '_btnRetry' and method 'onRetryButtonClicked'");
        // Cast to TextView because the fragment declares _btnRetry as one, even though it acts as
        // a button.
        target._btnRetry = Utils.castView(view, R.id.retry_button, "field '_btnRetry'", TextView.class);
        retryBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryButtonClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UpdateEmailConfirmFragment target = this.target;
        // A second call fails here instead of clearing a binding that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._progressBar = null;
        target._msgTV = null;
        target._btnBack = null;
        target._btnHome = null;
        target._btnRetry = null;

        // Removing listeners stops a stray click from reaching the fragment after its views are
        // released.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        homeBtnView.setOnClickListener(null);
        homeBtnView = null;
        retryBtnView.setOnClickListener(null);
        retryBtnView = null;
    }
}
