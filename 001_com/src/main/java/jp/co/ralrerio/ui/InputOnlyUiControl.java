/*
 * Turns raw multi-touch events on an on-screen gamepad into press and release messages posted to a
 * caller-supplied Handler, and hides the gamepad after a period without touches. ViewInit and
 * GamePadInit fill the static button and D-pad tables, then WindowFocusChanged measures the D-pad
 * centre and button rectangles on screen, and only after that can onTouchEvent hit-test touches
 * correctly. Per-pointer slots in dpadIndex and gameButtonIndex record what each finger holds, so
 * moves and lifts send the matching release. Each message carries an int pair under the key
 * "sendValue": the value, then 1 for press or 0 for release. A GamepadFadeoutThread shares
 * lastTouchMilliSeconds with onTouchEvent and fades the view out or back in on the UI thread.
 */
package jp.co.ralrerio.ui;

import static jp.co.ralrerio.ui.RemoteControllerSendValueConstant.DPAD_DOWN;
import static jp.co.ralrerio.ui.RemoteControllerSendValueConstant.DPAD_LEFT;
import static jp.co.ralrerio.ui.RemoteControllerSendValueConstant.DPAD_LEFT_DOWN;
import static jp.co.ralrerio.ui.RemoteControllerSendValueConstant.DPAD_LEFT_UP;
import static jp.co.ralrerio.ui.RemoteControllerSendValueConstant.DPAD_RIGHT;
import static jp.co.ralrerio.ui.RemoteControllerSendValueConstant.DPAD_RIGHT_DOWN;
import static jp.co.ralrerio.ui.RemoteControllerSendValueConstant.DPAD_RIGHT_UP;
import static jp.co.ralrerio.ui.RemoteControllerSendValueConstant.DPAD_UP;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.ralrerio.util.Log;

public class InputOnlyUiControl extends Fragment {
	static View gamepadView;

	/*
	 * 0<=index<12の範囲で12本までのタッチをサポートする。
	 */
	private static final int DPAD_CENTER=-1;
	/**
	 * Per-pointer marker for a finger not on the D-pad, and also what getDpadValue returns for a
	 * touch outside the D-pad circle; DPAD_CENTER above marks a finger on the D-pad but in its
	 * dead zone or slid off it.
	 */
	private static final int DPAD_OUT_RANGE=-2;
	private static final int GAMEBUTTON_OUT_RANGE = -1;
	private static final int MAX_POINTERS = 12;
	/**
	 * Indexed by pointer id: the last direction sent for that finger, DPAD_CENTER while it is
	 * bound to the D-pad with nothing pressed, or DPAD_OUT_RANGE when it is not on the D-pad.
	 */
	private static int dpadIndex[] = new int[MAX_POINTERS];
	/**
	 * Indexed by pointer id: the gameButtons index that finger holds, or GAMEBUTTON_OUT_RANGE.
	 */
	private static int gameButtonIndex[] = new int[MAX_POINTERS];
	private static int dpadCenterX = 0;
	private static int dpadCenterY = 0;
	/**
	 * Square of half the D-pad image height, compared with squared distances so no square root is
	 * needed.
	 */
	private static int mHalfSizePow2 = 0;
    /**
     * One thirty-second of the squared radius, so the dead-zone radius is about 0.18 of the D-pad
     * radius; a 200 px image gives 10000 / 32 = 312, about 17.7 px.
     */
    private static int mDeadzone = 0;

	private static final int MESSAGE_TYPE_DPAD =1;
	private static final int MESSAGE_TYPE_KEY =2;
	private static final int MESSAGE_TYPE_MOUSE_BUTTONL =3;
	private static final int MESSAGE_TYPE_MOUSE_POS =4;

	// 判定位置の補正に使う上端オフセット
	private static int yOffset;

	private static final long VIBRATION_TIME = 30;
	/**
	 * Volatile because onTouchEvent writes it on the touch thread while the fade thread reads it.
	 */
	private static volatile long lastTouchMilliSeconds =0;

	private final static String PREFERENCE_KEY_FADEOUT_GAMEPAD = "streaming_gamepad_fadeout_checkbox_key";
	/**
	 * Compared on each 100 ms poll of the fade thread, so the fade can start up to about 100 ms
	 * after this idle time has passed.
	 */
	private static long startFadeOutIdolMilliSeconds =5000; // idol時間

	private static boolean vibrationEnabled = true;
	private final static String MESSAGE_KEY = "sendValue";

	static final int RESOURCEID_DPAD_UP = 0;
	static final int RESOURCEID_DPAD_DOWN = 1;
	static final int RESOURCEID_DPAD_RIGHT = 2;
	static final int RESOURCEID_DPAD_LEFT = 3;

	/**
	 * id...ボタンの表示位置とイメージ表現形式はgamepadに定義しているので、
	 *      buttonIndex...リモートコントロールの送信先ボタンとの紐づけはアプリケーション上で定義する。
	 */
	public static String[][] buttonTable = {
			{ "gamepad_1_button", "id" },
			{ "gamepad_2_button", "id" },
			{ "gamepad_3_button", "id" },
			{ "gamepad_4_button", "id" },
			{ "gamepad_l_button", "id" },
			{ "gamepad_r_button", "id" },
			{ "gamepad_select_button", "id" },
			{ "gamepad_start_button", "id" } };

	public static String[][] dpadTable = {
			{ "gamepad_dpad_up", "id" },
			{ "gamepad_dpad_down", "id" },
			{ "gamepad_dpad_right", "id" },
			{ "gamepad_dpad_left", "id" } };

	/**
	 * Filled by GamePadInit and indexed with the RESOURCEID_DPAD_* constants, so its order must
	 * stay up, down, right, left.
	 */
	public static int[] dpadResourceId = new int[dpadTable.length];

	// buttonTableの各ボタンに対応する送信値
	public static int buttonIndex[] = { //
			RemoteControllerSendValueConstant.GAMEPAD_BUTTON_1, 	//
			RemoteControllerSendValueConstant.GAMEPAD_BUTTON_2, 	//
			RemoteControllerSendValueConstant.GAMEPAD_BUTTON_3, //
			RemoteControllerSendValueConstant.GAMEPAD_BUTTON_4, 	//
			RemoteControllerSendValueConstant.LB_BUTTON, 	//
			RemoteControllerSendValueConstant.RB_BUTTON, 	//
			RemoteControllerSendValueConstant.SELECT_BUTTON, 	//
			RemoteControllerSendValueConstant.START_BUTTON, 	//
	};
	/**
	 * Filled by GamePadInit by pairing each buttonTable row with the same index of buttonIndex, so
	 * both arrays must keep the same length and order; the index here is what getGamebuttonIndex
	 * returns.
	 */
	private static GameButton gameButtons[] = new GameButton[buttonTable.length];

	private static ViewGroup customLayout;
	private static FragmentActivity mActivity;
	private static FragmentActivity mFragmentActivity;
	private static Handler mhandler;

	/**
	 * Screen rectangle and send value of one button; the rectangle stays all zero until
	 * setButtonSize has run.
	 */
	private static class GameButton {
		private final int resourceId;
		private final int sendValue;
		private int btnXaxisTop;
		private int btnXaxisBottom;
		private int btnYaxisTop;
		private int btnYaxisBottom;

		public GameButton(int resourceId,int sendValue){
			this.resourceId = resourceId;
			this.sendValue = sendValue;
		}
		public void setButtonSize(){
			// Reads customLayout set by ViewInit, and needs the view already laid out, otherwise
			// width and height are zero.
			ImageView buttonView = (ImageView) customLayout.findViewById(resourceId);
			int[] viewOrigin = new int[2];
			buttonView.getLocationOnScreen(viewOrigin);

			btnXaxisTop  = viewOrigin[0];
			btnYaxisTop  = viewOrigin[1];

			// 上端がyOffset以下のボタンは判定領域を画面上端から取る
			if(btnYaxisTop<=yOffset) btnYaxisTop=0;

			btnXaxisBottom  = btnXaxisTop + buttonView.getWidth();
			// The bottom uses the original top, so a button raised to the screen top keeps its
			// real bottom edge and only its hit area grows upward.
			btnYaxisBottom  = viewOrigin[1] + buttonView.getHeight();
		}

		public boolean inArea(int x, int y) {
			if (x >= btnXaxisTop && x <= btnXaxisBottom && y >= btnYaxisTop
					&& y <= btnYaxisBottom) {
				return true;
			}
			return false;
		}

		public int getResourceId() {
			return resourceId;
		}

		public int getValue() {
			return sendValue;
		}
	}

	/**
	 * Copies the button rows, then the D-pad rows, into buttonInfo, which needs at least 12 rows
	 * of length 2 or the copy throws; returns how many rows were written, 12 with the current
	 * tables.
	 */
	public static int ViewInit(FragmentActivity inActivity,FragmentActivity inFragmentActivity, ViewGroup inCustomLayout,View inGamepadView, String[][] buttonInfo){
		int resourceIdIndex = 0;

		mActivity = inActivity;
		mFragmentActivity = inFragmentActivity;
		customLayout = inCustomLayout;
		gamepadView = inGamepadView;

		for (int i = 0; i < buttonTable.length; i++) {
			buttonInfo[resourceIdIndex][0] = buttonTable[i][0];
			buttonInfo[resourceIdIndex][1] = buttonTable[i][1];
			resourceIdIndex++;
		}
		for (int i = 0; i < dpadTable.length; i++) {
			buttonInfo[resourceIdIndex][0] = dpadTable[i][0];
			buttonInfo[resourceIdIndex][1] = dpadTable[i][1];
			resourceIdIndex++;
		}

		return resourceIdIndex;
	}

	/**
	 * resourceId must list ids in the same order as ViewInit's rows: the buttons first, then the
	 * D-pad arrows up, down, right, left; every pointer slot is also reset to hold nothing.
	 */
	public static void GamePadInit(int[] resourceId){
		int i,idx;

		for (idx=i=0;i<dpadIndex.length;i++){
			dpadIndex[i]=DPAD_OUT_RANGE;
		}
		for (idx=i=0;i<gameButtonIndex.length;i++){
			gameButtonIndex[i]=GAMEBUTTON_OUT_RANGE;
		}

		idx=0;
		for (int j=0;j<buttonTable.length;j++) gameButtons[idx++] = new GameButton(resourceId[j],buttonIndex[j]);
		for (int j=0;j<dpadTable.length;j++) dpadResourceId[j]=resourceId[idx++];
	}

	/**
	 * yOffset is stored before measuring because setButtonSize reads it; the geometry is measured
	 * only while dpadCenterY is still 0, so later calls just update yOffset.
	 */
	public static void WindowFocusChanged(ImageView dpadImage, int inYOffset){
		yOffset = inYOffset;

		int[] viewOrigin = new int[2];
		dpadImage.getLocationOnScreen(viewOrigin);

		if(dpadCenterY==0){
			dpadCenterX = viewOrigin[0] + ( dpadImage.getWidth() / 2  );
			dpadCenterY = viewOrigin[1] + ( dpadImage.getHeight() / 2 );
            // The radius comes from the height alone; a 200 px high image gives half 100 and a
            // squared radius of 10000.
            mHalfSizePow2 = (dpadImage.getHeight()/2)*(dpadImage.getHeight()/2);
            mDeadzone = mHalfSizePow2/32;

            for (int i = 0; i < buttonTable.length; i++) gameButtons[i].setButtonSize();
		}
	}

	/**
	 * Restores and stops the fade thread, then sends a press and release of the pause key,
	 * blocking the caller for about 100 ms.
	 */
	public static void Pause(){
		stopGamepadFadeoutThread();
		sendKeyWithOnePushButton(RemoteControllerSendValueConstant.AXIS_FOR_PAUSE_BUTTON);
	}

	public static void Resume(boolean enabled){
		if(enabled) startGamepadFadeoutThread(enabled);
	}

    private static void startGamepadFadeoutThread(boolean enabled){
    	// The preference defaults to false, so the thread runs only when both enabled and the
    	// stored setting are true.
    	boolean on = PreferenceManager.getDefaultSharedPreferences(mFragmentActivity.getApplicationContext()).getBoolean(InputOnlyUiControl.PREFERENCE_KEY_FADEOUT_GAMEPAD, false);
		if (on) {
			gamepadFadeoutThread = new GamepadFadeoutThread();
			gamepadFadeoutThread.start();
		}
    }

	private static void stopGamepadFadeoutThread(){
	    if(gamepadFadeoutThread != null){
	        if(gamepadFadeoutThread.isFadeouted()){
	        	// fadein only queues a flag that the thread handles on its next loop.
	        	gamepadFadeoutThread.fadein();
	        }

	        gamepadFadeoutThread.halt();
	        gamepadFadeoutThread = null;
	    }
	}

	public static void stopSession(){
		Log.d("stopSession(StreamingMode)");
	}

    private static GamepadFadeoutThread gamepadFadeoutThread;

	public void Click( View view) {
	}

	/**
	 * The handler is kept for every later message, including those sent by Pause; touches always
	 * reset the idle timer and bring a hidden gamepad back, and the method always returns false.
	 */
	public static boolean onTouchEvent(Handler handler, MotionEvent event) {
		mhandler = handler;
		lastTouchMilliSeconds = System.currentTimeMillis();
		if (gamepadFadeoutThread != null && gamepadFadeoutThread.isFadeouted()) {
			gamepadFadeoutThread.fadein();
		}

		// ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				onActionDown(event);
				break;
			case MotionEvent.ACTION_UP:
				onActionUp(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onActionMove(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				onActionPointerDown(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				onActionPointerUp(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel releases all 12 slots; the release path ignores the coordinates, so zeros
				// are passed.
				for (int i = 0; i < MAX_POINTERS; i++) handleOnScreenGamepadUp(0, 0, i);
				break;
		}

		return false;
	}

	/**
	 * The first finger down is always pointer index 0.
	 */
	private static void onActionDown(MotionEvent event) {
		// A pressed gesture has started, the motion contains the initial starting
		// location.
		int id = event.getPointerId(0);
		int x = (int) event.getX();
		int y = (int) event.getY();
		handleOnScreenGamepadDown(x, y, id);
	}

	private static void onActionPointerDown(MotionEvent event) {
		// A non-primary pointer has gone down.
		int pointerIndex = event.getActionIndex();
		int pointerId = event.getPointerId(pointerIndex);
		int x = (int) event.getX(pointerIndex);
		int y = (int) event.getY(pointerIndex);
		handleOnScreenGamepadDown(x, y, pointerId);
	}

	/**
	 * A move event carries every active pointer, so each one is re-tested against its own slot.
	 */
	private static void onActionMove(MotionEvent event) {
			// A change has happened during a press gesture (between ACTION_DOWN and
			// ACTION_UP).
			for (int i = 0; i < event.getPointerCount(); i++) {
			int pointerId = event.getPointerId(i);
			int x = (int) event.getX(i);
			int y = (int) event.getY(i);
			handleOnScreenGamepadMove(x, y, pointerId);
		}
	}

	private static void onActionPointerUp(MotionEvent event) {
		// A non-primary pointer has gone up.
		int pointerIndex = event.getActionIndex();
		int pointerId = event.getPointerId(pointerIndex);
		int x = (int) event.getX(pointerIndex);
		int y = (int) event.getY(pointerIndex);
		handleOnScreenGamepadUp(x, y, pointerId);
	}

	private static void onActionUp(MotionEvent event) {
		// A pressed gesture has finished.
		int pointerId = event.getPointerId(0);
		int x = (int) event.getX();
		int y = (int) event.getY();
		handleOnScreenGamepadUp(x, y, pointerId);
	}

	/**
	 * Pointer ids of 12 or more are ignored. The D-pad is tested first: any result from
	 * DPAD_CENTER up counts, so a touch in the dead zone sends {-1, 1} and switchDpadImage(-1)
	 * leaves all arrows enabled. A touch hitting neither the D-pad nor a button is ignored and the
	 * slot stays empty.
	 */
	private static void handleOnScreenGamepadDown(int x, int y, int pointerId) {
		if (pointerId >= MAX_POINTERS)
			return;

		int direction = getDpadValue(x, y);

		if (direction >= DPAD_CENTER)	{
			// Determine the drawable to use for the image

			InputOnlyUiControl.switchDpadImage(direction, false);
			Bundle bundle = new Bundle();
			bundle.putIntArray(MESSAGE_KEY, new int[] {
					direction, 1
			});

			Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
			msg.setData(bundle);
			mhandler.sendMessage(msg);

			dpadIndex[pointerId] = direction;
			vibration();
		}	else {
			// direction is reused here to hold a gameButtons index.
			direction = getGamebuttonIndex(x, y);
			if (direction >= 0) {
				InputOnlyUiControl.switchGamebuttonImage(direction, false);
				Bundle bundle = new Bundle();

				bundle.putIntArray(MESSAGE_KEY, new int[] {
						gameButtons[direction].getValue(), 1
				});

				Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
				msg.setData(bundle);
				mhandler.sendMessage(msg);

				gameButtonIndex[pointerId] = direction;
				vibration();
			}
		}
	}

	/**
	 * A finger that began on the D-pad stays bound to it when it slides out: leaving the circle or
	 * entering the dead zone sends a centre release on every such move but keeps the slot at
	 * DPAD_CENTER, so sliding back into a sector presses again.
	 */
	private static void handleOnScreenGamepadMove(int x, int y, int pointerId) {
		if (pointerId >= MAX_POINTERS)
			return;

		if (dpadIndex[pointerId]>=DPAD_CENTER) {
			int direction = getDpadValue(x, y);

			if(direction<0){
				InputOnlyUiControl.switchDpadImage(direction, true);

				Bundle bundle = new Bundle();
				bundle.putIntArray(MESSAGE_KEY, new int[] {
						DPAD_CENTER, 0
				});

				Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
				msg.setData(bundle);
				mhandler.sendMessage(msg);

				dpadIndex[pointerId]=DPAD_CENTER;
			}else{
				// Moving within the same sector sends nothing, and direction changes on a move do
				// not vibrate.
				if(direction!=dpadIndex[pointerId]){
					InputOnlyUiControl.switchDpadImage(direction, false);

					Bundle bundle = new Bundle();
					bundle.putIntArray(MESSAGE_KEY, new int[] {
							direction, 1
					});

					Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
					msg.setData(bundle);
					mhandler.sendMessage(msg);

					dpadIndex[pointerId] = direction;
				}
			}
		}else{
			if (gameButtonIndex[pointerId]>=0){
				int buttonIndex=getGamebuttonIndex(x, y);

				// Sliding to another button releases the old one and presses the new one; sliding
				// off every button releases and empties the slot, so coming back later presses
				// nothing.
				if(buttonIndex!=gameButtonIndex[pointerId]){
					handleOnScreenGamepadUp(x, y, pointerId);
					if (buttonIndex>=0) handleOnScreenGamepadDown(x, y, pointerId);
				}
			}
		}

	}

	/**
	 * A slot holds at most one of the two, so the D-pad is checked first and the button branch is
	 * only tried otherwise.
	 */
	private static void handleOnScreenGamepadUp(int x, int y, int pointerId) {
		if (pointerId >= MAX_POINTERS)
			return;

		if (dpadIndex[pointerId]>=DPAD_CENTER) {
			InputOnlyUiControl.switchDpadImage(dpadIndex[pointerId], true);

			Bundle bundle = new Bundle();
			bundle.putIntArray(MESSAGE_KEY, new int[] {
					DPAD_CENTER, 0
			});

			Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
			msg.setData(bundle);
			mhandler.sendMessage(msg);

			// Reset to DPAD_OUT_RANGE so later moves from this pointer id are no longer treated as
			// D-pad moves.
			dpadIndex[pointerId]=DPAD_OUT_RANGE;

		}else if (gameButtonIndex[pointerId]>=0) {
			InputOnlyUiControl.switchGamebuttonImage(gameButtonIndex[pointerId], true);

			Bundle bundle = new Bundle();
			int sendValue = gameButtons[gameButtonIndex[pointerId]].getValue();
			bundle.putIntArray(MESSAGE_KEY, new int[] {
					sendValue, 0
			});

			Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
			msg.setData(bundle);
			mhandler.sendMessage(msg);

			gameButtonIndex[pointerId] = GAMEBUTTON_OUT_RANGE;
		}

	}

	/**
	 * Returns DPAD_OUT_RANGE beyond the circle, DPAD_CENTER inside the dead zone, otherwise one of
	 * eight 45-degree sectors.
	 */
	private static int getDpadValue(int x, int y) {
		//		0=上
		//		22500=左下
		//		27000=左
		//		31500=左上
		//		18000=下
		//		13500=右下
		//		9000=右
		//		4500=右上
		//		-1=ボタンを離した状態

		int val = DPAD_CENTER;
		int centerdist = ((x - dpadCenterX) * (x - dpadCenterX))
                + ((y - dpadCenterY) * (y - dpadCenterY));

		if (centerdist > mHalfSizePow2) {
			return DPAD_OUT_RANGE;
		}

		// デッドゾーン判定
		if (centerdist < mDeadzone) {
			return DPAD_CENTER;
		}

		double dy = 0, dx = 0;
		double degree = 0;
		// atan only spans -pi/2 to pi/2, so the sign of dx picks the half; the limits are plus or
		// minus pi/8 and 3pi/8, and screen y grows downward, so negative dy is up. Example dx=10,
		// dy=-10: atan(-1) = -0.785 lies between -1.178 and -0.393, giving DPAD_RIGHT_UP.
		if (x - dpadCenterX > 0) {
			dy = y - dpadCenterY;
			dx = x - dpadCenterX;
			degree = Math.atan(dy / dx);
			if (degree <= -1.1780972450961724)
				val = DPAD_UP;
			else if (degree <= -0.39269908169872414)
				val = DPAD_RIGHT_UP;
			else if (degree <= 0.39269908169872414)
				val = DPAD_RIGHT;
			else if (degree <= 1.1780972450961724)
				val = DPAD_RIGHT_DOWN;
			else
				val = DPAD_DOWN;
		} else if (x - dpadCenterX < 0) {
			// Dividing by a negative dx flips the sign, so here high angles mean up. Example
			// dx=-10, dy=-10: atan(1) = 0.785 gives DPAD_LEFT_UP.
			dy = y - dpadCenterY;
			dx = x - dpadCenterX;
			degree = Math.atan(dy / dx);
			if (degree <= -1.1780972450961724)
				val = DPAD_DOWN;
			else if (degree <= -0.39269908169872414)
				val = DPAD_LEFT_DOWN;
			else if (degree <= 0.39269908169872414)
				val = DPAD_LEFT;
			else if (degree <= 1.1780972450961724)
				val = DPAD_LEFT_UP;
			else
				val = DPAD_UP;
		} else {
			// dx of zero would divide by zero, so a touch directly above the centre, or level with
			// it, is up and one below is down.
			if ((y - dpadCenterY) <= 0)
				val = DPAD_UP;
			else
				val = DPAD_DOWN;
		}

		return val;
	}

	/**
	 * Buttons are tried in table order, so where rectangles overlap the lower index wins.
	 */
	private static int getGamebuttonIndex(int x, int y) {
		GameButton button;

		for (int i = 0; i < gameButtons.length; i++) {
			button = gameButtons[i];
			if (button.inArea(x, y)) return i;
		}

		return GAMEBUTTON_OUT_RANGE;
	}

	/**
	 * All four arrow images are enabled first, then the ones making up the direction are disabled,
	 * two for a diagonal; off true or a value matching no case, such as DPAD_CENTER, leaves all
	 * enabled.
	 */
	private static void switchDpadImage(int arrow, boolean off) {
		for (int i = 0; i < dpadResourceId.length; i++) {
			ImageView image = (ImageView) customLayout.findViewById(dpadResourceId[i]);
			image.setEnabled(true);
		}

		if (!off) {
			switch (arrow) {
			case DPAD_UP:
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP])).setEnabled(false);
				break;
			case DPAD_RIGHT_UP:
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP])).setEnabled(false);
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT])).setEnabled(false);
				break;
			case DPAD_RIGHT:
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT])).setEnabled(false);
				break;
			case DPAD_RIGHT_DOWN:
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN])).setEnabled(false);
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT])).setEnabled(false);
				break;
			case DPAD_DOWN:
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN])).setEnabled(false);
				break;
			case DPAD_LEFT_DOWN:
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN])).setEnabled(false);
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT])).setEnabled(false);
				break;
			case DPAD_LEFT:
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT])).setEnabled(false);
				break;
			case DPAD_LEFT_UP:
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT])).setEnabled(false);
				((ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP])).setEnabled(false);
				break;
			}
		}
	}

	/**
	 * A press (off false) disables the button view and a release enables it again.
	 */
	private static void switchGamebuttonImage(int index, boolean off) {
		int resourceId = gameButtons[index].getResourceId();
		ImageView image = (ImageView) customLayout.findViewById(resourceId);
		image.setEnabled(off);
	}

	public static void vibration() {
		// getSystemService may return null, hence the check before the 30 ms vibration.
		Vibrator vibrator = (Vibrator) mFragmentActivity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null && vibrationEnabled) {
			// バイブ振動を実行
				vibrator.vibrate(VIBRATION_TIME);
		}
	}

	/**
	 * Does nothing until onTouchEvent has stored a handler. The 100 ms sleep runs on the calling
	 * thread to space the press and release; an interrupt just ends the wait early.
	 */
	private static void sendKeyWithOnePushButton(int keyValue) {
		if(mhandler==null) return;

		Bundle bundle = new Bundle();

		bundle.putIntArray(MESSAGE_KEY, new int[] {
				keyValue, RemoteControllerSendValueConstant.REMOTE_CONTROLLER_BUTTON_PUSH
		});

		Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
		msg.setData(bundle);
		mhandler.sendMessage(msg);
		try {
			Thread.sleep(100);
		} catch (InterruptedException ex) {
		}
		bundle = new Bundle();
		bundle.putIntArray(MESSAGE_KEY, new int[] {
				keyValue, RemoteControllerSendValueConstant.REMOTE_CONTROLLER_BUTTON_RELEASE
		});
		msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
		msg.setData(bundle);
		mhandler.sendMessage(msg);
	}

	// startFadeOutIdolMilliSeconds経過後にgamepadをフェードアウトし、fadein()で表示を戻すスレッド
    static class GamepadFadeoutThread extends Thread {
    	private long currentMilliSeconds=System.currentTimeMillis();
    	/**
    	 * Volatile because the flags are set from other threads and read in the polling loop.
    	 */
    	private volatile boolean halted=false;
    	/**
    	 * Set by this thread when the fade-out is posted and cleared on the UI thread once the
    	 * fade-in has started.
    	 */
    	volatile boolean fadeouted=false;
    	private volatile boolean fadeinQueued=false;

    	/**
    	 * lastTouchMilliSeconds is set here and on every touch, so the idle time counts from the
    	 * latest touch.
    	 */
    	public GamepadFadeoutThread() { lastTouchMilliSeconds = System.currentTimeMillis(); }
    	public void halt() { halted=true; }
    	public boolean isFadeouted() { return fadeouted; }
    	public void fadein() { fadeinQueued=true; }

    	@Override
    	public void run() {
    		while(!halted) {
    			// Idle time is checked only while visible, so one fade-out is posted per idle
    			// period.
    			if(!fadeouted) {
    				currentMilliSeconds=System.currentTimeMillis();
	    			if( (currentMilliSeconds - lastTouchMilliSeconds) > startFadeOutIdolMilliSeconds ) {
	    				fadeouted=true;
	    				mFragmentActivity.runOnUiThread(
							new Runnable() {
							@Override
							public void run() {
								AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
						    	anim.setDuration(1000);
						    	anim.setInterpolator(new AccelerateInterpolator());
						    	// Fill-after keeps alpha at 0 once the animation ends, so the
						    	// gamepad stays hidden until the fade-in animation replaces it.
						    	anim.setFillAfter(true);
						    	anim.setFillEnabled(true);
								gamepadView.startAnimation(anim);
							}
						});
	    			}
    			}
    			if(fadeinQueued) {
    				fadeinQueued=false;
    				mFragmentActivity.runOnUiThread(
						new Runnable() {
						@Override
						public void run() {
							AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
					    	// Zero duration restores full opacity at once.
					    	anim.setDuration(0);
					    	anim.setInterpolator(new AccelerateInterpolator());
					    	anim.setFillAfter(true);
					    	anim.setFillEnabled(true);
					    	gamepadView.startAnimation(anim);
					    	// Cleared only when this runnable runs, so the idle check stays off
					    	// until the gamepad is visible again.
					    	fadeouted=false;
						}
					});
    			}
    			// An interrupt is only logged and the loop goes on; only halt ends it, within
    			// about one 100 ms poll.
    			try { sleep(100); } catch (InterruptedException e) { Log.stackTrace(e); }
    		}
    	}
	}

    /**
     * Adds nothing beyond FrameLayout; onLayout only calls the superclass.
     */
    private static class GamepadViewGroup extends FrameLayout {

        public GamepadViewGroup(Context context) {
           super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
        }
   }
}
