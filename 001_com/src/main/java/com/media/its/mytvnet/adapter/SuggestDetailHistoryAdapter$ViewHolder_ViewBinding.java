/*
 * Connects the four view fields of SuggestDetailHistoryAdapter.ViewHolder to child views of one
 * row, and disconnects them on unbind. The constructor looks each view up by id and type. unbind
 * nulls the same four fields, so the calls must come in the order bind, then at most one unbind.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class SuggestDetailHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SuggestDetailHistoryAdapter.ViewHolder target;

    public SuggestDetailHistoryAdapter$ViewHolder_ViewBinding(SuggestDetailHistoryAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredViewAsType throws if the id is missing from the row or the view has another
        // type, and the quoted field name goes into that error.
        viewHolder.mImageView = Utils.findRequiredViewAsType(view, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
        viewHolder.mTextView = Utils.findRequiredViewAsType(view, R.id.clip_name, "field 'mTextView'", TextView.class);
        viewHolder.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        viewHolder.llKindGame = Utils.findRequiredViewAsType(view, R.id.llKindGame, "field 'llKindGame'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SuggestDetailHistoryAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.mImageView = null;
            viewHolder.mTextView = null;
            viewHolder.mProgressBar = null;
            viewHolder.llKindGame = null;
            return;
        }
        // Reached only when target was already nulled by an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
