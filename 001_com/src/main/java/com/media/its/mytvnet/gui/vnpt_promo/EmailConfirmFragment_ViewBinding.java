/*
 * Fills EmailConfirmFragment's message view and its resend, edit-mail and complete buttons from
 * the inflated layout, and throws if any ID is missing or of the wrong type. unbind nulls the four
 * fields and may be called only once.
 */
package com.media.its.mytvnet.gui.vnpt_promo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class EmailConfirmFragment_ViewBinding implements Unbinder {
  private EmailConfirmFragment target;

  public EmailConfirmFragment_ViewBinding(EmailConfirmFragment target, View source) {
    this.target = target;

    target._message = Utils.findRequiredViewAsType(source, R.id.message_tv, "field '_message'", TextView.class);
    target.btnResend = Utils.findRequiredViewAsType(source, R.id.btn_resend, "field 'btnResend'", Button.class);
    target.btnEditMail = Utils.findRequiredViewAsType(source, R.id.btn_edit_mail, "field 'btnEditMail'", Button.class);
    target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btnComplete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailConfirmFragment target = this.target;
    // Nulling target first means a repeated unbind is caught by the check above instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._message = null;
    target.btnResend = null;
    target.btnEditMail = null;
    target.btnComplete = null;
  }
}
