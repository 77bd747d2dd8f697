/*
 * Binds each of the fragment's view fields to its view in the inflated layout by id, and clears
 * those fields again on unbind. findRequiredViewAsType throws, naming the field, when the id is
 * absent or the view has another type. A second unbind throws instead of clearing twice.
 */
package com.media.its.mytvnet.gui.package_data_vina;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class PackageVina3GFragment_ViewBinding implements Unbinder {
    private PackageVina3GFragment target;

    /**
     * Must run on the UI thread with the fragment's root view as source; every lookup is required,
     * so a layout missing any of these ids fails here.
     */
    @UiThread
    public PackageVina3GFragment_ViewBinding(PackageVina3GFragment target, View source) {
        this.target = target;

        target.mNetworksLayout = Utils.findRequiredViewAsType(source, R.id.networks_layout, "field 'mNetworksLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.tvFlexi = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'tvFlexi'", TextView.class);
        target.llFlexi = Utils.findRequiredViewAsType(source, R.id.ll_flexi, "field 'llFlexi'", LinearLayout.class);
        target.llDetailFlexi = Utils.findRequiredViewAsType(source, R.id.ll_detail_flexi, "field 'llDetailFlexi'", LinearLayout.class);
        target.mDescTV = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTV'", TextView.class);
        target.mPSTV = Utils.findRequiredViewAsType(source, R.id.ps_tv, "field 'mPSTV'", TextView.class);
        target.mPackageGroup = Utils.findRequiredViewAsType(source, R.id.packageRadioGroup, "field 'mPackageGroup'", RadioGroup.class);
        target.btRegist = Utils.findRequiredViewAsType(source, R.id.button_regist, "field 'btRegist'", Button.class);
        target.ivRotation = Utils.findRequiredViewAsType(source, R.id.image_rotation, "field 'ivRotation'", ImageView.class);
    }

    /**
     * Subclasses overriding this must call super so the fragment's view fields are released.
     */
    @Override
    @CallSuper
    public void unbind() {
        PackageVina3GFragment target = this.target;
        // Setting target to null marks the binding as used, so any later unbind call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNetworksLayout = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.tvFlexi = null;
        target.llFlexi = null;
        target.llDetailFlexi = null;
        target.mDescTV = null;
        target.mPSTV = null;
        target.mPackageGroup = null;
        target.btRegist = null;
        target.ivRotation = null;
    }
}
