/*
 * Binds the six views of a log row holder by id from the row view: five text views and a copy
 * button. Unbind nulls them again.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class LogListViewAdapter$Holder_ViewBinding implements Unbinder {
  private LogListViewAdapter.Holder target;

  /**
   * Each lookup throws if the id is missing from the row view or belongs to a different view type,
   * naming the field in the message.
   */
  public LogListViewAdapter$Holder_ViewBinding(LogListViewAdapter.Holder target, View source) {
    this.target = target;

    target.tvLogApi = Utils.findRequiredViewAsType(source, R.id.log_api, "field 'tvLogApi'", TextView.class);
    target.tvLogRequest = Utils.findRequiredViewAsType(source, R.id.log_request, "field 'tvLogRequest'", TextView.class);
    target.tvLogTime = Utils.findRequiredViewAsType(source, R.id.log_time, "field 'tvLogTime'", TextView.class);
    target.tvLogType = Utils.findRequiredViewAsType(source, R.id.log_type, "field 'tvLogType'", TextView.class);
    target.tvLogRespone = Utils.findRequiredViewAsType(source, R.id.log_respone, "field 'tvLogRespone'", TextView.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.copy_btn, "field 'btnCopy'", Button.class);
  }

  @Override
  public void unbind() {
    LogListViewAdapter.Holder target = this.target;
    // Once target is cleared, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogApi = null;
    target.tvLogRequest = null;
    target.tvLogTime = null;
    target.tvLogType = null;
    target.tvLogRespone = null;
    target.btnCopy = null;
  }
}
