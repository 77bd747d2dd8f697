/*
 * Pairs BasePlayerActivity with its layout for ButterKnife. The constructor fills draggableView
 * from the source view, and unbind clears it and drops the target, after which this object is
 * spent.
 */
package com.media.its.mytvnet.gui;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.pedrovgs.DraggableView;
import com.media.its.mytvnet.R;

/**
 * Fills BasePlayerActivity's draggable player view, which holds fragment_top (the player) and
 * fragment_bottom (the detail), from the inflated layout.
 */
public class BasePlayerActivity_ViewBinding implements Unbinder {
    private BasePlayerActivity target;

    public BasePlayerActivity_ViewBinding(BasePlayerActivity target, View source) {
        this.target = target;
        // The lookup throws if draggable_view is missing or is not a DraggableView.
        target.draggableView = Utils.findRequiredViewAsType(source, R.id.draggable_view, "field 'draggableView'", DraggableView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePlayerActivity target = this.target;
        // The first unbind nulls target, so a second one throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.draggableView = null;
    }
}
