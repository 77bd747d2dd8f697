/*
 * Binds the payment label of a TagGameView by id from a source view, throwing if it is absent or
 * not a TextView; unbind clears it.
 */
package com.media.its.mytvnet.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class TagGameView_ViewBinding implements Unbinder {
  private TagGameView target;

  public TagGameView_ViewBinding(TagGameView target, View source) {
    this.target = target;

    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tvPayment, "field 'tvPayment'", TextView.class);
  }

  @Override
  public void unbind() {
    TagGameView target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayment = null;
  }
}
