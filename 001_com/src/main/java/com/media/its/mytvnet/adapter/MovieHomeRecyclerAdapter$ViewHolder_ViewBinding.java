/*
 * Connects a category row holder to its title text and its nested movie list. ButterKnife.bind
 * reaches this class by name, and each lookup throws if its id is missing or has another type.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MovieHomeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MovieHomeRecyclerAdapter.ViewHolder target;

  public MovieHomeRecyclerAdapter$ViewHolder_ViewBinding(MovieHomeRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MovieHomeRecyclerAdapter.ViewHolder target = this.target;
    // A repeat unbind throws here because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mRecycleView = null;
  }
}
