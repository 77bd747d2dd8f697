/*
 * Binds DataVinaPackageActivity's title text view and toolbar from source when the activity binds,
 * and nulls both in unbind. A second unbind throws, because target is cleared on the first call.
 */
package com.media.its.mytvnet.gui.package_data_vina;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DataVinaPackageActivity_ViewBinding implements Unbinder {
  private DataVinaPackageActivity target;

  /**
   * Both views are required; binding fails if either id is missing or has the wrong type.
   */
  public DataVinaPackageActivity_ViewBinding(DataVinaPackageActivity target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DataVinaPackageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mToolbar = null;
  }
}
