/*
 * Looks up each view of a schedule row in the source view by resource id and stores it in the
 * matching field of a ScheduleSlideRecycleAdapter.ViewHolder. A required view that is missing or
 * of the wrong type makes construction fail. unbind nulls those fields and drops the holder
 * reference, so a second unbind call throws IllegalStateException.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ScheduleSlideRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScheduleSlideRecycleAdapter.ViewHolder target;

  public ScheduleSlideRecycleAdapter$ViewHolder_ViewBinding(ScheduleSlideRecycleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mBeginTimeTextView = Utils.findRequiredViewAsType(source, R.id.begin_time_text_view, "field 'mBeginTimeTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentTextView'", TextView.class);
    target.mReplayLayout = Utils.findRequiredViewAsType(source, R.id.replay_layout, "field 'mReplayLayout'", FrameLayout.class);
    target.mReplayIC = Utils.findRequiredViewAsType(source, R.id.channel_replay, "field 'mReplayIC'", ImageView.class);
    // The view is looked up without a type check because mLineView is declared as plain View.
    target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleSlideRecycleAdapter.ViewHolder target = this.target;
    // The null target marks an earlier unbind, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeginTimeTextView = null;
    target.mContentTextView = null;
    target.mReplayLayout = null;
    target.mReplayIC = null;
    target.mLineView = null;
    target.mRootLayout = null;
  }
}
