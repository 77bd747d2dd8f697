package com.media.its.mytvnet.gui.document;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.a.b_2;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BasePlayerActivity_ViewBinding;

public class DocumentActivity_ViewBinding extends BasePlayerActivity_ViewBinding {

    private DocumentActivity target;

    public DocumentActivity_ViewBinding(DocumentActivity target, View source) {
        super(target, source);

        this.target = target;
        target.mTitleTextView = b_2.a(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mToolbar = b_2.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

    }
}
