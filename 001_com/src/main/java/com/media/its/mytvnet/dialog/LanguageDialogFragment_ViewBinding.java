/*
 * Connects the two language rows of LanguageDialogFragment to the layout_lang_vi and
 * layout_lang_en views, and clears both fields on unbind.
 */
package com.media.its.mytvnet.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class LanguageDialogFragment_ViewBinding implements Unbinder {
    private LanguageDialogFragment target;

    public LanguageDialogFragment_ViewBinding(LanguageDialogFragment target, View source) {
        this.target = target;

        // Each required lookup fails at bind time if its view is missing or is not a
        // RelativeLayout.
        target.mLayoutLangVi = Utils.findRequiredViewAsType(source, R.id.layout_lang_vi, "field 'mLayoutLangVi'", RelativeLayout.class);
        target.mLayoutLangEn = Utils.findRequiredViewAsType(source, R.id.layout_lang_en, "field 'mLayoutLangEn'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LanguageDialogFragment target = this.target;
        // Guards against a second unbind; the target reference is cleared before the fields so
        // that check works.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutLangVi = null;
        target.mLayoutLangEn = null;
    }
}
