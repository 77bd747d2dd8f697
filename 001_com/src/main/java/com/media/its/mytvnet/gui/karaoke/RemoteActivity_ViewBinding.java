/*
 * Connects RemoteActivity's title text view and toolbar to the views with those ids, and clears
 * both fields again on unbind.
 */
package com.media.its.mytvnet.gui.karaoke;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class RemoteActivity_ViewBinding implements Unbinder
{
  private RemoteActivity target;

  public RemoteActivity_ViewBinding(RemoteActivity target, View source)
  {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind()
  {
    RemoteActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mToolbar = null;
  }
}
