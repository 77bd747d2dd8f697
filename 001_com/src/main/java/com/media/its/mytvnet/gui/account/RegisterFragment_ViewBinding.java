/*
 * Binds RegisterFragment's six view fields by id. It also routes clicks on the register button and
 * the terms text to onRegisterButtonClicked and termOnClick. unbind nulls the fields, removes both
 * listeners, and throws if it is called twice.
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

public class RegisterFragment_ViewBinding implements Unbinder 
{
  private RegisterFragment target;

  /**
   * Both clickable views are kept here so unbind can remove their listeners after the typed fields
   * are nulled.
   */
  private View registerButtonView;

  private View termView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) 
  {
    this.target = target;

    View view;
    target._mobile = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field '_mobile'", EditText.class);
    // Found as a plain view first, so the same object can be cast into the field and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.button_regist, "field '_registBtn' and method 'onRegisterButtonClicked'");
    target._registBtn = Utils.castView(view, R.id.button_regist, "field '_registBtn'", Button.class);
    registerButtonView = view;
    // The debouncing listener ignores a repeat click that arrives while an earlier one is still
    // being handled.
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
    termView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // The first call nulls this.target, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target._mobile = null;
    target._registBtn = null;
    target._errorTV = null;
    target.mProgressBar = null;
    target.checkBox = null;
    target.term_tv = null;

    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    termView.setOnClickListener(null);
    termView = null;
  }
}
