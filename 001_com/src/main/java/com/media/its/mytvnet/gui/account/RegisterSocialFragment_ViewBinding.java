/*
 * Connects a RegisterSocialFragment's widget fields and two click handlers to views in an inflated
 * layout, and removes that wiring on unbind. The constructor finds each required id in source,
 * casts the view to the field's type and stores it on the target. The register button and the
 * terms text also get listeners that forward clicks to the fragment. unbind may run only once
 * after construction.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class RegisterSocialFragment_ViewBinding implements Unbinder {
    private RegisterSocialFragment target;

    /**
     * Kept only so unbind can detach this view's click listener.
     */
    private View registBtnView;

    private View termTvView;

    public RegisterSocialFragment_ViewBinding(final RegisterSocialFragment target, View source) {
        this.target = target;

        View view;
        target._mobile = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field '_mobile'", EditText.class);
        // The view is looked up once and used three ways: cast into the field, given the listener,
        // and kept for unbind. If the id is missing, the error quotes this description.
        view = Utils.findRequiredView(source, R.id.button_regist, "field '_registBtn' and method 'onRegisterButtonClicked'");
        target._registBtn = Utils.castView(view, R.id.button_regist, "field '_registBtn'", Button.class);
        registBtnView = view;
        // The debouncing listener drops repeat clicks that arrive before the main thread runs its
        // next posted message, so a quick double tap calls onRegisterButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterButtonClicked(p0);
            }
        });
        target._errorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field '_errorTV'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.ckb_read, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.term_tv, "field 'term_tv' and method 'termOnClick'");
        target.term_tv = Utils.castView(view, R.id.term_tv, "field 'term_tv'", TextView.class);
        termTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.termOnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterSocialFragment target = this.target;
        // A repeated unbind fails here. The target is nulled before its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._mobile = null;
        target._registBtn = null;
        target._errorTV = null;
        target.mProgressBar = null;
        target.checkBox = null;
        target.term_tv = null;

        // Removing listeners stops a late click from reaching a fragment whose views were
        // released.
        registBtnView.setOnClickListener(null);
        registBtnView = null;
        termTvView.setOnClickListener(null);
        termTvView = null;
    }
}
