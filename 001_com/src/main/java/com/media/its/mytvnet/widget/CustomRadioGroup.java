/*
 * Linear layout that keeps single selection among its checkable descendants. Each added child is
 * recorded in a list if it is Checkable; if it is a ViewGroup instead, the checkable views inside
 * it are found and recorded. check() marks the matching entry checked, unchecks the rest and
 * reports the match to the listener, and it drops entries that have left the group along the way.
 */
package com.media.its.mytvnet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomRadioGroup extends LinearLayout {
    private List<View> checkables = new ArrayList<>();
    private OnCheckedChangeListener listener;

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        addCheckable(child);
    }

    /**
     * Checkables nested at any depth under a non-checkable ViewGroup are found here, but views
     * added to that container later are only seen if addCheckablesIn is called again.
     */
    public void addCheckable(View view) {
        if (view instanceof Checkable) {
            checkables.add(view);
        } else if (view instanceof ViewGroup) {
            addCheckablesIn((ViewGroup) view);
        }
    }

    public void addCheckablesIn(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            addCheckable(parent.getChildAt(i));
        }
    }

    public void check(View parent, int index, int sortIndex) {
        View view = null;

        for (int i = 0; i < checkables.size(); i++) {
            View v = checkables.get(i);

            if (!isInGroup(v)) {
                // The i-- keeps the loop from skipping the element that shifts into the removed
                // slot.
                checkables.remove(i--);
                continue;
            }

            // A view matches when it is parent itself, its direct child or its grandchild; each
            // match is checked, and the last match is the one passed to the listener.
            if (v == parent || v.getParent() == parent || v.getParent().getParent() == parent) {
                ((Checkable) v).setChecked(true);
                view = v;
            } else {
                ((Checkable) v).setChecked(false);
            }
        }

        if (listener != null && view != null) {
            listener.onCheckedChange(view, index, sortIndex);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        listener = l;
    }

    private boolean isInGroup(View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(View child, int index, int sortIndex);
    }
}
