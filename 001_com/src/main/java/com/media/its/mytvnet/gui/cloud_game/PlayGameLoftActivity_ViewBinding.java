/*
 * Fills PlayGameLoftActivity's ten view fields from the given source view, matching each by id and
 * type, and clears them all in unbind. This binding sets no click listeners; the activity attaches
 * its own in onCreate.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class PlayGameLoftActivity_ViewBinding implements Unbinder {
    private PlayGameLoftActivity target;

    public PlayGameLoftActivity_ViewBinding(final PlayGameLoftActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from the source layout or the view does not
        // match the field's type. The layout must therefore contain all ten views.
        target.wvGameLoft = Utils.findRequiredViewAsType(source, R.id.wv_game_loft, "field 'wvGameLoft'", WebView.class);
        target.llHintPlayer = Utils.findRequiredViewAsType(source, R.id.llHintPlayer, "field 'llHintPlayer'", ConstraintLayout.class);
        target.ivBackLeft = Utils.findRequiredViewAsType(source, R.id.ivBackLeft, "field 'ivBackLeft'", ImageView.class);
        target.ivBackRight = Utils.findRequiredViewAsType(source, R.id.ivBackRight, "field 'ivBackRight'", ImageView.class);
        target.ivBackRightBottom = Utils.findRequiredViewAsType(source, R.id.ivBackRightBottom, "field 'ivBackRightBottom'", ImageView.class);
        target.ivBackLeftBottom = Utils.findRequiredViewAsType(source, R.id.ivBackLeftBottom, "field 'ivBackLeftBottom'", ImageView.class);
        target.ivHintTopRight = Utils.findRequiredViewAsType(source, R.id.ivHintTopRight, "field 'ivHintTopRight'", ImageView.class);
        target.ivHintTopLeft = Utils.findRequiredViewAsType(source, R.id.ivHintTopLeft, "field 'ivHintTopLeft'", ImageView.class);
        target.ivHintBottomLeft = Utils.findRequiredViewAsType(source, R.id.ivHintBottomLeft, "field 'ivHintBottomLeft'", ImageView.class);
        target.ivHintBottomRight = Utils.findRequiredViewAsType(source, R.id.ivHintBottomRight, "field 'ivHintBottomRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlayGameLoftActivity target = this.target;
        // A second unbind throws here, because target is nulled on the first call before any field
        // is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // This is separate from onDestroy, which destroys the WebView and nulls this same field
        // itself.
        target.wvGameLoft = null;
        target.llHintPlayer = null;
        target.ivBackLeft = null;
        target.ivBackRight = null;
        target.ivBackRightBottom = null;
        target.ivBackLeftBottom = null;
        target.ivHintTopRight = null;
        target.ivHintTopLeft = null;
        target.ivHintBottomLeft = null;
        target.ivHintBottomRight = null;
    }
}
