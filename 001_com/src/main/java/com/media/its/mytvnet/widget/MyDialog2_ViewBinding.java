/*
 * Binding for MyDialog2. The constructor finds each of seven views by id in the source view and
 * stores it in the matching dialog field. A lookup fails if the view is missing or of the wrong
 * type. unbind clears all seven fields.
 */
package com.media.its.mytvnet.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MyDialog2_ViewBinding implements Unbinder {
  private MyDialog2 target;

  public MyDialog2_ViewBinding(MyDialog2 target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'buttonOk'", TextView.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'buttonCancel'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleTextView'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'errorTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyDialog2 target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog no longer holds its views, and any later use of these fields throws
    // NullPointerException.
    target.listView = null;
    target.buttonOk = null;
    target.buttonCancel = null;
    target.titleTextView = null;
    target.loadingLayout = null;
    target.progressBar = null;
    target.errorTextView = null;
  }
}
