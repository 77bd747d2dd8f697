package com.media.its.mytvnet.dialog;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

/**
 * Connects QualityDialogFragment's RadioGroup field to the qualityRadioGroup view of an inflated
 * layout, and clears it on unbind.
 */
public class QualityDialogFragment_ViewBinding implements Unbinder {
    private QualityDialogFragment target;

    public QualityDialogFragment_ViewBinding(QualityDialogFragment target, View source) {
        this.target = target;

        // The required lookup fails at bind time if the view is missing or is not a RadioGroup.
        target.mQualGroup = Utils.findRequiredViewAsType(source, R.id.qualityRadioGroup, "field 'mQualGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        QualityDialogFragment target = this.target;
        // A second unbind throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQualGroup = null;
    }
}
