/*
 * Connects the game row holder of the home list to its row layout. The constructor looks up the
 * nested horizontal list, the title, the description text and the empty-state frame and text by id
 * and stores them in the holder's fields. unbind() drops those references again.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class OcgHomeRecycleAdapter$VHItemGame_ViewBinding implements Unbinder {
  private OcgHomeRecycleAdapter.VHItemGame target;

  public OcgHomeRecycleAdapter$VHItemGame_ViewBinding(OcgHomeRecycleAdapter.VHItemGame target,
      View source) {
    this.target = target;

    // A lookup throws as soon as an id is missing or has the wrong view class, so the holder is
    // never left half filled without an error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.no_data_layout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'no_data_layout'", FrameLayout.class);
    target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'no_data_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    OcgHomeRecycleAdapter.VHItemGame target = this.target;
    if (target == null) {
      // Reached on a second unbind, since the first call nulls target before clearing the fields.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mTextView = null;
    target.mTvDesc = null;
    target.no_data_layout = null;
    target.no_data_tv = null;
  }
}
