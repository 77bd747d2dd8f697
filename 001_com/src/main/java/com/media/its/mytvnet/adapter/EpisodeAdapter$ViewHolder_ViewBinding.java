/*
 * Ties an EpisodeAdapter row holder to its inflated row. The constructor looks up the episode
 * label by id and stores it in the holder. unbind later drops that reference, so the holder stops
 * pointing at the row's view.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

/**
 * Binds the episode number TextView of a row. unbind may run once; a second call throws.
 */
public class EpisodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EpisodeAdapter.ViewHolder target;

  public EpisodeAdapter$ViewHolder_ViewBinding(EpisodeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.episode_text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EpisodeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
