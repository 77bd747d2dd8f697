/*
 * Fills the activity's title text view and toolbar fields from the view tree and clears them on
 * unbind; no click handlers are bound.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  public InformationActivity_ViewBinding(InformationActivity target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    InformationActivity target = this.target;
    // A second unbind throws here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mToolbar = null;
  }
}
