/*
 * Finds the row_item TextView in the source view and stores it in the holder's _item field. unbind
 * clears that field and the holder reference, so a second unbind throws IllegalStateException.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ServiceRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceRecycleAdapter.ViewHolder target;

  public ServiceRecycleAdapter$ViewHolder_ViewBinding(ServiceRecycleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target._item = Utils.findRequiredViewAsType(source, R.id.row_item, "field '_item'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceRecycleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._item = null;
  }
}
