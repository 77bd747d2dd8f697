/*
 * Connects UpdatePhoneFragment's progress bar, number field, error text and two buttons to views
 * in an inflated layout. Clicks on back and next are forwarded to the fragment's handlers. The
 * clickable views are kept so unbind can detach their listeners. unbind nulls every bound field
 * and may run only once.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class UpdatePhoneFragment_ViewBinding implements Unbinder {
    private UpdatePhoneFragment target;

    private View backBtnView;

    private View nextBtnView;

    public UpdatePhoneFragment_ViewBinding(final UpdatePhoneFragment target, View source) {
        this.target = target;

        View view;
        target._progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field '_progressBar'", ProgressBar.class);
        // Uses edittext_mobile_email because that is the id the fragment's field asks for.
        target._mobile_email = Utils.findRequiredViewAsType(source, R.id.edittext_mobile_email, "field '_mobile_email'", EditText.class);
        target._errorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field '_errorTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_back, "field '_backBtn' and method 'onButtonBackClick'");
        target._backBtn = Utils.castView(view, R.id.button_back, "field '_backBtn'", Button.class);
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonBackClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_next, "field '_nextBtn' and method 'onButtonNextClick'");
        target._nextBtn = Utils.castView(view, R.id.button_next, "field '_nextBtn'", Button.class);
        nextBtnView = view;
        // Debounced, so a quick double tap on next starts submitPhone once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonNextClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UpdatePhoneFragment target = this.target;
        // A repeated unbind fails here instead of clearing the binding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._progressBar = null;
        target._mobile_email = null;
        target._errorTV = null;
        target._backBtn = null;
        target._nextBtn = null;

        // Detaching the listeners means a late click can no longer call into the fragment.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
    }
}
