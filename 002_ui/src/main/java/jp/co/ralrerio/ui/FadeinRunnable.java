/*
 * Restores full opacity on the static gamepad view held by StreamingUiControl, then resets the
 * fadeouted flag on the fade-out thread object passed in.
 */
package jp.co.ralrerio.ui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

// Shows the gamepad view again immediately and clears the faded-out state
class FadeinRunnable implements Runnable {
	final StreamingUiControl.GamepadFadeoutThread fadeoutThread;

	FadeinRunnable(StreamingUiControl.GamepadFadeoutThread thread){
		fadeoutThread = thread;
	}

	@Override
	public void run() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		// A zero duration makes the change from transparent to opaque instant, so the interpolator
		// has no visible effect.
		animation.setDuration(0);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		StreamingUiControl.gamepadView.startAnimation(animation);

		fadeoutThread.fadeouted = false;
	}

}
