/*
 * Assigns OcgPlayedFragment's three view fields from the given root in the constructor, and sets
 * them to null in unbind. A missing or wrongly typed view makes findRequiredViewAsType fail. A
 * second unbind throws IllegalStateException because the first call clears target.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class OcgPlayedFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards.
     */
    private OcgPlayedFragment target;

    @UiThread
    public OcgPlayedFragment_ViewBinding(OcgPlayedFragment target, View source) {
        this.target = target;

        // The source view must contain all three ids with these types.
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OcgPlayedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
    }
}
