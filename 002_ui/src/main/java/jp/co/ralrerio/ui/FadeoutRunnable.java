/*
 * Starts an accelerating alpha animation from 1.0 to 0.0 on the static gamepad view held by
 * StreamingUiControl.
 */
package jp.co.ralrerio.ui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

// Fades the gamepad view out over one second
class FadeoutRunnable implements Runnable {
	final StreamingUiControl.GamepadFadeoutThread fadeoutThread;

	FadeoutRunnable(StreamingUiControl.GamepadFadeoutThread thread){
		fadeoutThread = thread;
	}

	@Override
	public void run() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setInterpolator(new AccelerateInterpolator());
		// Fill-after keeps the view at alpha 0 once the animation ends, instead of snapping back
		// to fully visible.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		StreamingUiControl.gamepadView.startAnimation(animation);
	}

}
