/*
 * Finds the email field, send button and progress bar by id in the inflated layout and assigns
 * them to SendMailFragment's fields; unbind sets the fields back to null. Each lookup throws if
 * the id is missing or the view has another type. Because target is cleared, a second unbind
 * throws IllegalStateException.
 */
package com.media.its.mytvnet.gui.vnpt_promo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class SendMailFragment_ViewBinding implements Unbinder {
  private SendMailFragment target;

  public SendMailFragment_ViewBinding(SendMailFragment target, View source) {
    this.target = target;

    target._email = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field '_email'", EditText.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.button_send, "field 'sendBtn'", Button.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SendMailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._email = null;
    target.sendBtn = null;
    target.mProgressBar = null;
  }
}
