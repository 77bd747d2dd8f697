/*
 * Makes the shared StreamingUiControl.gamepadView fully visible at once with a zero-duration alpha
 * animation from 0 to 1 that stays applied after it ends, then clears the fadeouted flag of the
 * fade-out thread it was built with.
 */
package jp.co.ralrerio.ui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

class GamepadFadeinRunnable implements Runnable {
    final StreamingUiControl.GamepadFadeoutThread fadeoutThread;

    GamepadFadeinRunnable(StreamingUiControl.GamepadFadeoutThread fadeoutThread) {
        this.fadeoutThread = fadeoutThread;
    }

    @Override
    public void run() {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(0);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setFillAfter(true);
        alpha.setFillEnabled(true);
        StreamingUiControl.gamepadView.startAnimation(alpha);
        fadeoutThread.fadeouted = false;
    }
}
