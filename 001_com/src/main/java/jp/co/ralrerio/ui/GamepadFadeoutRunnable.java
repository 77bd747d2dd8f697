/*
 * Fades the shared gamepad view from fully opaque to invisible over 1000 ms, speeding up toward
 * the end, and keeps it invisible afterwards because fill-after is enabled; unlike the fade-in, it
 * leaves the thread's fadeouted flag untouched.
 */
package jp.co.ralrerio.ui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

class GamepadFadeoutRunnable implements Runnable {
    final StreamingUiControl.GamepadFadeoutThread fadeoutThread;

    GamepadFadeoutRunnable(StreamingUiControl.GamepadFadeoutThread fadeoutThread) {
        this.fadeoutThread = fadeoutThread;
    }

    @Override
    public void run() {
    	AlphaAnimation alpha = new AlphaAnimation(1, 0);
    	alpha.setDuration(1000);
    	alpha.setInterpolator(new AccelerateInterpolator());
    	alpha.setFillAfter(true);
    	alpha.setFillEnabled(true);
    	StreamingUiControl.gamepadView.startAnimation(alpha);
    }
}
