/*
 * Looks up the title text view and the toolbar in the given view and stores them in
 * DocumentActivity's fields. These are added on top of the bindings made by
 * BasePlayerActivity_ViewBinding.
 */
package com.media.its.mytvnet.gui.document;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BasePlayerActivity_ViewBinding;

public class DocumentActivity_ViewBinding extends BasePlayerActivity_ViewBinding {

    private DocumentActivity target;

    public DocumentActivity_ViewBinding(DocumentActivity target, View source) {
        super(target, source);

        this.target = target;
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

    }

    @Override
    public void unbind() {
        DocumentActivity target = this.target;
        // A second unbind throws because target was cleared by the first; this class's fields are
        // nulled before the parent unbinds its own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleTextView = null;
        target.mToolbar = null;
        super.unbind();
    }
}
