/*
 * Finds the title, message, next and back views by id in the inflated layout and assigns them to
 * NoInputMailFragment's package-private fields. unbind sets those fields back to null.
 * Utils.findRequiredViewAsType throws if an id is absent or the view has another type, naming the
 * quoted field in its message. Clearing target makes a second unbind call throw
 * IllegalStateException.
 */
package com.media.its.mytvnet.gui.vnpt_promo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class NoInputMailFragment_ViewBinding implements Unbinder {
  private NoInputMailFragment target;

  public NoInputMailFragment_ViewBinding(NoInputMailFragment target, View source) {
    this.target = target;

    target._title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field '_title'", TextView.class);
    target._message = Utils.findRequiredViewAsType(source, R.id.message_tv, "field '_message'", TextView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextBtn'", Button.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backBtn'", Button.class);
  }

  @Override
  public void unbind() {
    NoInputMailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._message = null;
    target.nextBtn = null;
    target.backBtn = null;
  }
}
