/*
 * Binds the four views of one device row to the holder fields and undoes it. Each lookup finds a
 * view by id and casts it, throwing if the id is absent; unbind nulls the fields and the stored
 * holder, and a second call throws IllegalStateException.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DevicesRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DevicesRecyclerAdapter.ViewHolder target;

  public DevicesRecyclerAdapter$ViewHolder_ViewBinding(DevicesRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target._linearRoot = Utils.findRequiredViewAsType(source, R.id.linear_root, "field '_linearRoot'", LinearLayout.class);
    target._nameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field '_nameTV'", TextView.class);
    target._lastLoginTV = Utils.findRequiredViewAsType(source, R.id.tv_last_login, "field '_lastLoginTV'", TextView.class);
    target._checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field '_checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DevicesRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind stop at the null check above.
    this.target = null;

    target._linearRoot = null;
    target._nameTV = null;
    target._lastLoginTV = null;
    target._checkBox = null;
  }
}
