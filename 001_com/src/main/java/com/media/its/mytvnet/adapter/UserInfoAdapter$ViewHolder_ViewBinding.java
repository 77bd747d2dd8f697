/*
 * Binds tvInfo and llInfo of UserInfoAdapter.ViewHolder by id when constructed and sets both to
 * null on unbind. A missing id or a wrong view type throws during construction, and a second
 * unbind throws because target is already null.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class UserInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserInfoAdapter.ViewHolder target;

  public UserInfoAdapter$ViewHolder_ViewBinding(UserInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.llInfo = null;
  }
}
