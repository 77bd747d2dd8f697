/*
 * Connects the four views of one channel row to the fields of
 * MainShortcutChannelRecycleAdapter.ViewHolder, and clears them again. The constructor looks up
 * each view by id in source and requires it to have the given type, so the row layout must contain
 * all four ids. unbind sets the fields back to null and may run only once per binding.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MainShortcutChannelRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainShortcutChannelRecycleAdapter.ViewHolder target;

  public MainShortcutChannelRecycleAdapter$ViewHolder_ViewBinding(MainShortcutChannelRecycleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mChannelLogo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'mChannelLogo'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLockLayout = Utils.findRequiredViewAsType(source, R.id.lock_layout, "field 'mLockLayout'", RelativeLayout.class);
    target.mTimeShiftLayout = Utils.findRequiredViewAsType(source, R.id.timeshift_layout, "field 'mTimeShiftLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainShortcutChannelRecycleAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChannelLogo = null;
    target.mProgressBar = null;
    target.mLockLayout = null;
    target.mTimeShiftLayout = null;
  }
}
