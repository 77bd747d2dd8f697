/*
 * Binds a game row's nested list, title, description and no-data views into VHItemGame's fields,
 * and sets them back to null on unbind.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.media.its.mytvnet.R;

public class CloudGameHomeRecycleAdapter$VHItemGame_ViewBinding implements Unbinder {
  private CloudGameHomeRecycleAdapter.VHItemGame target;

  public CloudGameHomeRecycleAdapter$VHItemGame_ViewBinding(CloudGameHomeRecycleAdapter.VHItemGame target,
      View source) {
    // The target is remembered so that unbind can null exactly the fields set here.
    this.target = target;

    // The lookups require each id to exist in the row layout with the stated type, or the holder
    // cannot be built.
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mTvDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.no_data_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'no_data_layout'", FrameLayout.class);
    target.no_data_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'no_data_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudGameHomeRecycleAdapter.VHItemGame target = this.target;
    // Calling unbind after the bindings were already cleared throws IllegalStateException rather
    // than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTextView = null;
    target.mTvDesc = null;
    target.no_data_layout = null;
    target.no_data_tv = null;
  }
}
