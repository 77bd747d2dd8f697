/*
 * Connects EducationRecycleAdapter.ViewHolder to its row layout: the constructor finds the title
 * text and the inner list by id and stores them in the holder, and unbind clears both fields.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class EducationRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private EducationRecycleAdapter.ViewHolder target;

    public EducationRecycleAdapter$ViewHolder_ViewBinding(EducationRecycleAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EducationRecycleAdapter.ViewHolder target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target first makes a second unbind return at the null check.
        this.target = null;

        target.mTextView = null;
        target.mRecycleView = null;
    }
}
