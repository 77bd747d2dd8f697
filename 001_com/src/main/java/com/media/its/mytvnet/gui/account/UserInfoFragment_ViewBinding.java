/*
 * Connects UserInfoFragment's three bound fields to views found by id in the inflated layout. It
 * fails if an id is missing or the view has another type. unbind sets those fields to null and
 * throws IllegalStateException on a second call. No click listeners are attached here; the
 * fragment wires the sign-out click itself.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    target.rvUserInfo = Utils.findRequiredViewAsType(source, R.id.rvUserInfo, "field 'rvUserInfo'", RecyclerView.class);
    target._signoutImg = Utils.findRequiredViewAsType(source, R.id.imgSignOut, "field '_signoutImg'", ImageView.class);
    target.textAccount = Utils.findRequiredViewAsType(source, R.id.textAccount, "field 'textAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A null target means unbind already ran, so the second call throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserInfo = null;
    target._signoutImg = null;
    target.textAccount = null;
  }
}
