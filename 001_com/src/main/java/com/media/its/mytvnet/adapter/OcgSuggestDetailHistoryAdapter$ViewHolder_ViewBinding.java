/*
 * Binds the four child views that OcgSuggestDetailHistoryAdapter.ViewHolder uses and clears them
 * again. The constructor finds each view by resource id and casts it to the field's type. If a
 * view is missing or has another type, it fails with the quoted field name. unbind sets every
 * field back to null and may be called only once.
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

public class OcgSuggestDetailHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OcgSuggestDetailHistoryAdapter.ViewHolder target;

    public OcgSuggestDetailHistoryAdapter$ViewHolder_ViewBinding(OcgSuggestDetailHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.llKindGame = Utils.findRequiredViewAsType(source, R.id.llKindGame, "field 'llKindGame'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OcgSuggestDetailHistoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind call hits the null check above
        // and throws.
        this.target = null;

        target.mImageView = null;
        target.mTextView = null;
        target.mProgressBar = null;
        target.llKindGame = null;
    }
}
