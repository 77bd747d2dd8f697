/*
 * Binds AccountActivity's title TextView and Toolbar from the inflated view for ButterKnife, after
 * the base binding has bound its own views, and clears them again on unbind.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BasePlayerActivity_ViewBinding;

public class AccountActivity_ViewBinding extends BasePlayerActivity_ViewBinding {
    private AccountActivity activity;

    public AccountActivity_ViewBinding(AccountActivity activity, View view) {
        super(activity, view);

        this.activity = activity;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type.
        activity.mTitleTextView = Utils.findRequiredViewAsType(view, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
        activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        AccountActivity target = this.activity;
        // The activity reference is cleared below, so a second unbind throws this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleTextView = null;
        target.mToolbar = null;
        activity = null;
        super.unbind();
    }
}
