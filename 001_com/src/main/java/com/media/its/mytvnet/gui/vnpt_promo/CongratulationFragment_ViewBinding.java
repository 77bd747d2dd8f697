/*
 * Assigns CongratulationFragment's message text view and OK button from the inflated layout, and
 * throws if either ID is missing or has another type. unbind nulls both fields.
 */
package com.media.its.mytvnet.gui.vnpt_promo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class CongratulationFragment_ViewBinding implements Unbinder {
  private CongratulationFragment target;

  public CongratulationFragment_ViewBinding(CongratulationFragment target, View source) {
    this.target = target;

    target._message = Utils.findRequiredViewAsType(source, R.id.message_tv, "field '_message'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CongratulationFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._message = null;
    target.btnOk = null;
  }
}
