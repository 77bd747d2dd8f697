/*
 * Connects an InfoHelpAdapter.ViewHolder to its info text and row container by id, and clears both
 * on unbind. A view that is missing or of another type makes the lookup throw.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class InfoHelpAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InfoHelpAdapter.ViewHolder target;

  public InfoHelpAdapter$ViewHolder_ViewBinding(InfoHelpAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InfoHelpAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvInfo = null;
    target.llInfo = null;
  }
}
