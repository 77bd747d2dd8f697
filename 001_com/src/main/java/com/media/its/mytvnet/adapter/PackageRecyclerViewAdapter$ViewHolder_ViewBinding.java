/*
 * Binds the six child views that PackageRecyclerViewAdapter.ViewHolder uses and clears them again.
 * The constructor finds each view by resource id and casts it to the field's type. If a view is
 * missing or has another type, it fails with the quoted field name. unbind nulls all six fields
 * and throws if the bindings were already cleared.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class PackageRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PackageRecyclerViewAdapter.ViewHolder target;

    public PackageRecyclerViewAdapter$ViewHolder_ViewBinding(PackageRecyclerViewAdapter.ViewHolder target, View source) {
        this.target = target;

        target._cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field '_cardView'", CardView.class);
        target._linearRoot = Utils.findRequiredViewAsType(source, R.id.linear_root, "field '_linearRoot'", LinearLayout.class);
        target._nameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field '_nameTV'", TextView.class);
        target._status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field '_status'", TextView.class);
        target._expire_date = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field '_expire_date'", TextView.class);
        target._package_detail = Utils.findRequiredViewAsType(source, R.id.tv_package_detail, "field '_package_detail'", TextView.class);
    }

    @Override
    public void unbind() {
        PackageRecyclerViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call fail at the check above instead of
        // clearing twice.
        this.target = null;

        target._cardView = null;
        target._linearRoot = null;
        target._nameTV = null;
        target._status = null;
        target._expire_date = null;
        target._package_detail = null;
    }
}
