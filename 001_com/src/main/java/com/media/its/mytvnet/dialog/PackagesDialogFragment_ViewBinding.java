/*
 * Connects PackagesDialogFragment's toolbar and WebView fields to the toolbar and mWebView views
 * of an inflated layout, and clears both on unbind.
 */
package com.media.its.mytvnet.dialog;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class PackagesDialogFragment_ViewBinding implements Unbinder {
    private PackagesDialogFragment target;

    public PackagesDialogFragment_ViewBinding(PackagesDialogFragment target, View source) {
        this.target = target;

        // Required lookups fail at bind time if a view is missing or has the wrong type; the
        // toolbar must be the androidx Toolbar class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        PackagesDialogFragment target = this.target;
        // A repeated unbind throws, because the target reference is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mWebView = null;
    }
}
