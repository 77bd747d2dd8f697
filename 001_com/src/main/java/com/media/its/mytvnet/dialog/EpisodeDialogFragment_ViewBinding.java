/*
 * Connects EpisodeDialogFragment's RecyclerView field to the recycle_view view of an inflated
 * layout, and clears that field again on unbind.
 */
package com.media.its.mytvnet.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class EpisodeDialogFragment_ViewBinding implements Unbinder {
    private EpisodeDialogFragment target;

    public EpisodeDialogFragment_ViewBinding(EpisodeDialogFragment target, View source) {
        this.target = target;

        // ButterKnife's required lookup fails if the view is missing or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EpisodeDialogFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
