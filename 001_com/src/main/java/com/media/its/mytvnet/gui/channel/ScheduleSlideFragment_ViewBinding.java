/*
 * Binds the eight view fields of ScheduleSlideFragment to views in the inflated layout by id, and
 * clears them on unbind. Each lookup uses Utils.findRequiredViewAsType, which fails when the id is
 * missing or the view has another type, so the layout has to contain all eight. unbind drops the
 * target reference first, so a second call throws IllegalStateException.
 */
package com.media.its.mytvnet.gui.channel;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ScheduleSlideFragment_ViewBinding implements Unbinder {
  private ScheduleSlideFragment target;

  public ScheduleSlideFragment_ViewBinding(ScheduleSlideFragment target, View source) {
    this.target = target;

    // The quoted field names only identify the field in the error raised when a lookup fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.retry_button, "field 'mRetryButton'", Button.class);
    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'mDatePicker'", Button.class);
    target.mScheduleDayTV = Utils.findRequiredViewAsType(source, R.id.schedule_day, "field 'mScheduleDayTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleSlideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;
    target.mDatePicker = null;
    target.mScheduleDayTV = null;
  }
}
