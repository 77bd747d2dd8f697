/*
 * Binds the six views of a Payment3GFragment layout to the fragment's fields and clears them
 * again. The constructor looks up each view by id in source; a missing view or a wrong type makes
 * the lookup throw, with the field named in the message. unbind drops the target before clearing
 * the fields, so a second call throws IllegalStateException.
 */
package com.media.its.mytvnet.gui.menu;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class Payment3GFragment_ViewBinding implements Unbinder {

    private Payment3GFragment target;

    public Payment3GFragment_ViewBinding(Payment3GFragment target, View source) {
        this.target = target;
        // The description string is used only to build the error message when the lookup fails.
        target.mPaymentGroup = Utils.findRequiredViewAsType(source, R.id.payment_group, "field 'mPaymentGroup'", RadioGroup.class);
        target.mMobileRB = Utils.findRequiredViewAsType(source, R.id.radio_mobile, "field 'mMobileRB'", RadioButton.class);
        target.mInternetBankingRB = Utils.findRequiredViewAsType(source, R.id.radio_bank, "field 'mInternetBankingRB'",
                RadioButton.class);
        target.mMyTVNetRB = Utils.findRequiredViewAsType(source, R.id.radio_mytvnet, "field 'mMyTVNetRB'", RadioButton.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextBtn'", Button.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backBtn'", Button.class);
    }

    @Override
    public void unbind() {
        Payment3GFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mPaymentGroup = null;
        target.mMobileRB = null;
        target.mInternetBankingRB = null;
        target.mMyTVNetRB = null;
        target.nextBtn = null;
        target.backBtn = null;
    }
}
