/*
 * Text view that keeps a checked flag and reports it as the android state_checked drawable state,
 * so a state-list background or text color can show selection; setChecked and toggle change the
 * flag and refresh that state.
 */
package com.media.its.mytvnet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

public class CheckableTextView extends AppCompatTextView implements Checkable{
    private boolean checked = false;
    private static final int[] STATE_CHECKED = { android.R.attr.state_checked };

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked(){
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked){
        // Only a real change triggers refreshDrawableState, so repeated setChecked(true) calls
        // cause no redraw.
        if(checked!=this.checked){
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle(){
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }
        return drawableState;
    }

}
