/*
 * Sets and clears ExitGameDialogFragment's two button fields. The constructor finds bt_cancel and
 * bt_exit under the fragment's inflated view and throws if either is missing or is not a Button.
 * unbind drops the target reference and then both fields, and throws if it is called a second
 * time.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ExitGameDialogFragment_ViewBinding implements Unbinder {
    private ExitGameDialogFragment target;

    public ExitGameDialogFragment_ViewBinding(ExitGameDialogFragment target, View source) {
        this.target = target;

        target.btCanncel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCanncel'", Button.class);
        target.btExit = Utils.findRequiredViewAsType(source, R.id.bt_exit, "field 'btExit'", Button.class);
    }

    @Override
    public void unbind() {
        ExitGameDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btCanncel = null;
        target.btExit = null;
    }
}
