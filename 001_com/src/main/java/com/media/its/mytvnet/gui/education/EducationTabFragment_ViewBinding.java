/*
 * Assigns the four views of EducationTabFragment's layout to its fields by id, failing if any is
 * missing or has another type. unbind sets them back to null and throws if called a second time.
 */
package com.media.its.mytvnet.gui.education;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class EducationTabFragment_ViewBinding implements Unbinder {
  private EducationTabFragment target;

  public EducationTabFragment_ViewBinding(EducationTabFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationTabFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mErrorLayout = null;
    target.mErrorTV = null;
    target.mProgressBar = null;
  }
}
