/*
 * Fills and later clears the three view fields of a karaoke list row holder. The constructor finds
 * the root layout, status icon and text view by id in the row view and stores them on the holder,
 * and unbind sets all three back to null.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class KaraokeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KaraokeListAdapter.ViewHolder target;

  public KaraokeListAdapter$ViewHolder_ViewBinding(KaraokeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target._linearRoot = Utils.findRequiredViewAsType(source, R.id.linear_root, "field '_linearRoot'", LinearLayout.class);
    target._img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field '_img_status'", ImageView.class);
    target._contentTV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field '_contentTV'", TextView.class);
  }

  @Override
  public void unbind() {
    KaraokeListAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a second unbind finds null and throws, so each
    // binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._linearRoot = null;
    target._img_status = null;
    target._contentTV = null;
  }
}
