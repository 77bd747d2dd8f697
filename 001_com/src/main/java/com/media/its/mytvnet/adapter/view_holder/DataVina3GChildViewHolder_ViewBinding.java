/*
 * Looks up each view of a 3G child row by id and stores it in the matching field of a
 * DataVina3GChildViewHolder, then clears those fields on unbind. Each lookup is required: a
 * missing id or a view of the wrong class makes the constructor throw, naming the quoted field in
 * the message. unbind works once per instance; a second call throws IllegalStateException because
 * target has already been nulled.
 */
package com.media.its.mytvnet.adapter.view_holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DataVina3GChildViewHolder_ViewBinding implements Unbinder {
    private DataVina3GChildViewHolder target;

    /**
     * Assigns directly to the holder's package-private fields, so this class has to stay in the
     * holder's package.
     */
    public DataVina3GChildViewHolder_ViewBinding(DataVina3GChildViewHolder target, View view) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvSyntax = Utils.findRequiredViewAsType(view, R.id.tv_syntax, "field 'tvSyntax'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target._btnRegist = Utils.findRequiredViewAsType(view, R.id.button_regist, "field '_btnRegist'", Button.class);
    }

    @Override
    public void unbind() {
        DataVina3GChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, which is what makes a repeated unbind fail at the
        // check above.
        this.target = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvSyntax = null;
        target.tvDesc = null;
        target._btnRegist = null;
    }
}
