/*
 * Binds the four view fields of TvodRecycleAdapter.ViewHolder by id when constructed, and sets
 * them back to null on unbind. findRequiredViewAsType throws if an id is missing from the source
 * view or the view has another type, and names the field in its message.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class TvodRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TvodRecycleAdapter.ViewHolder target;

  public TvodRecycleAdapter$ViewHolder_ViewBinding(TvodRecycleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.linearRoot = Utils.findRequiredViewAsType(source, R.id.linear_root, "field 'linearRoot'", LinearLayout.class);
    target.tvodImage = Utils.findRequiredViewAsType(source, R.id.tvod_channel_img, "field 'tvodImage'", ImageView.class);
    target.scheduleTimeTV = Utils.findRequiredViewAsType(source, R.id.tvod_schedule_time, "field 'scheduleTimeTV'", TextView.class);
    target.scheduleTitleTV = Utils.findRequiredViewAsType(source, R.id.tvod_schedule_title, "field 'scheduleTitleTV'", TextView.class);
  }

  @Override
  public void unbind() {
    TvodRecycleAdapter.ViewHolder target = this.target;
    // unbind works once per instance; the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRoot = null;
    target.tvodImage = null;
    target.scheduleTimeTV = null;
    target.scheduleTitleTV = null;
  }
}
