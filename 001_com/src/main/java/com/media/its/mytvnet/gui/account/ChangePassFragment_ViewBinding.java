/*
 * Wires ChangePassFragment's fields and its change button to the inflated layout with ButterKnife,
 * and undoes that in unbind. The button is both a field and a click target, so its view is kept
 * here to detach the listener later.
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

public class ChangePassFragment_ViewBinding implements Unbinder {
  private ChangePassFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View viewBtnChange;

  public ChangePassFragment_ViewBinding(final ChangePassFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target._oldPass = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field '_oldPass'", EditText.class);
    target._newPass = Utils.findRequiredViewAsType(source, R.id.edittext_new_pass, "field '_newPass'", EditText.class);
    target._reNewPass = Utils.findRequiredViewAsType(source, R.id.edittext_repassword, "field '_reNewPass'", EditText.class);
    target._errorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field '_errorTV'", TextView.class);
    // Found untyped first so the same view serves both the cast to Button and the listener; the
    // message names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_change, "field '_btnChange' and method 'btnChangePassOnClick'");
    target._btnChange = Utils.castView(view, R.id.btn_change, "field '_btnChange'", Button.class);
    viewBtnChange = view;
    // The debounced listener filters rapid repeat taps before btnChangePassOnClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnChangePassOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePassFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target._oldPass = null;
    target._newPass = null;
    target._reNewPass = null;
    target._errorTV = null;
    target._btnChange = null;

    // Removing the listener stops the anonymous class from keeping the fragment reachable through
    // the view.
    viewBtnChange.setOnClickListener(null);
    viewBtnChange = null;
  }
}
