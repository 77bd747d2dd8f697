/*
 * Turns touches on an on-screen gamepad overlay into messages posted to a caller-supplied Handler:
 * dpad angles, key presses and releases, stick x/y values, and mouse button and position events
 * for touches that hit no control. All state is static, so there is one pad at a time and setup
 * has an order: a ViewInit variant stores the views and fills a caller array with resource names,
 * the GamePadInit of the same number takes resource ids in that same order, and WindowFocusChanged
 * measures screen rectangles before touches are hit-tested. Each touch then flows from
 * onTouchEvent through a per-action helper into handleOnScreenGamepadDown, Move or Up, which use
 * per-pointer arrays recording which control each finger holds, so later moves and lifts reach
 * that control. A polling thread dims the overlay after five idle seconds and a touch brings it
 * back.
 */
package jp.co.ralrerio.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.ralrerio.util.Log;

public class StreamingUiControl extends Fragment {

	/**
	 * Background view of the pad; the fade thread sets its background drawable alpha to 100 when
	 * dimmed and back to 255 when restored.
	 */
	static View gamepadView;
	private static final String TAG = "Square enix UI";

    /**
     * Default shared preference read by startGamepadFadeoutThread on every call; a missing key
     * counts as false, so fading stays off until the setting is stored as true.
     */
    final private static String PREFERENCE_KEY_FADEOUT_GAMEPAD =
        "streaming_gamepad_fadeout_checkbox_key";

	private static FragmentActivity mActivity;
	/**
	 * Activity used for the preference context, the vibrator service and runOnUiThread; the fade
	 * thread posts all its alpha changes through it instead of touching views from its own thread.
	 */
	private static FragmentActivity mFragmentActivity;
	/**
	 * Root in which every control is looked up with findViewById, and the view whose alpha drops
	 * to 0.3 when faded. A ViewInit variant must set it before WindowFocusChanged or any touch
	 * handling runs.
	 */
	private static ViewGroup customLayout;

	/**
	 * The per-pointer arrays below are indexed by pointer id, not pointer index, so the handlers
	 * drop any pointer whose id is 12 or more, without even sending a mouse event for it.
	 */
	private static final int MAX_POINTERS = 12;
	/**
	 * Per pointer id: DPAD_OUT_RANGE when the finger does not hold the dpad, DPAD_CENTER when it
	 * holds it inside the dead zone, or the last angle sent in hundredths of a degree (0, 9000,
	 * 18000 or 27000).
	 */
	private static int[] dpadIndex = new int[MAX_POINTERS];
	/**
	 * Per pointer id: index into gameButtons of the button the finger holds, or
	 * GAMEBUTTON_OUT_RANGE when it holds none.
	 */
	private static int[] gameButtonIndex = new int[MAX_POINTERS];
	/**
	 * Per pointer id: last x and y sent for the left stick, or ANALOG_OUT_RANGE in both slots when
	 * that finger does not drive it; the up handler tests slot 0 to decide whether a stick release
	 * must be sent. The two arrays below follow the same rule for the right and second right
	 * sticks.
	 */
	private static int[][] analoglIndex = new int[MAX_POINTERS][2];//0:x 1:y
	private static int[][] analogrIndex = new int[MAX_POINTERS][2];//0:x 1:y
	private static int[][] analogr2Index = new int[MAX_POINTERS][2];//0:x 1:y

	private static final int ANALOG_X = 0;
	private static final int ANALOG_Y = 1;

	/**
	 * Screen center of the dpad background. dpadCenterY also acts as a measure flag:
	 * WindowFocusChanged computes the dpad geometry only while it is 0, and the GamePadInit
	 * variants set it to 1 for layouts that have no dpad.
	 */
	private static int dpadCenterX = 0;
	private static int dpadCenterY = 0;

	/**
	 * Squared dpad radius (half the background height), so hit tests compare squared distances and
	 * need no square root; mDeadzone is a 32nd of it, so a 200 px pad gives 10000 and 312, a dead
	 * radius of about 18 px.
	 */
	private static int mHalfSizePow2 = 0;
	private static int mDeadzone = 0;

	/**
	 * Dpad codes below 0 are states, not angles; tests written as value >= DPAD_CENTER mean the
	 * touch is on the dpad, dead zone included.
	 */
	private final static int DPAD_OUT_RANGE = -2;
	private final static int DPAD_CENTER = -1;
	//! DPad input is stored -1~36000 (Unit:0.01degree)
	private final static int GAMEBUTTON_OUT_RANGE = -1;

	/**
	 * In ANALOGMODE_NORMAL a stick measures displacement from its measured view center and swaps
	 * direction images; in ANALOGMODE_MOVE each touch-down re-centers the stick at the finger and
	 * no images change. ViewInit5 and ViewInit6 select move mode, the other variants normal mode.
	 */
	private final static int ANALOGMODE_NORMAL = 0;
	private final static int ANALOGMODE_MOVE = 1;

	private static int analogModeType = ANALOGMODE_NORMAL;

	/**
	 * Reference center for left stick displacement and dead zone tests; WindowFocusChanged sets it
	 * to the measured center, and move mode overwrites it with each touch-down point on that
	 * stick.
	 */
	private static int analoglCentFX = 0;
	private static int analoglCentFY = 0;

    /**
     * Measured center of the left stick view; with analoglStartX it gives the half width that
     * scales displacement, and unlike the CentF pair it does not move after measuring.
     */
    private static int analoglCenterX = 0;
    private static int analoglCenterY = 0;

    /**
     * Top-left screen corner of the left stick view; with the End pair it forms the inclusive
     * rectangle used for hit tests and for clamping a finger that holds the stick.
     */
    private static int analoglStartX = 0;
    private static int analoglStartY = 0;

    private static int analoglEndX = 0;
    private static int analoglEndY = 0;

	/**
	 * Squared half height of the left stick view, kept only to derive analoglmDeadzone as a 32nd
	 * of it.
	 */
	private static int analoglmHalfSizePow2 = 0;
	private static int analoglmDeadzone = 0;
	/**
	 * Half of the center-to-edge distance, a quarter of the view width. Scaling divides by (center
	 * - start - padding): for a 200 px view that is 100 - 50 = 50, so a finger 50 px right of
	 * center gives 50 * 65535 / 50 = 65535 and the right edge, 100 px out, gives 131070.
	 */
	private static int START_PADDINGLX = 0;
	private static int START_PADDINGLY = 0;
	/**
	 * True while some finger drives the left stick; the move handler clamps a finger to this
	 * stick's rectangle only when this is true and that finger's own analoglIndex slot is set.
	 */
	private static boolean analoglflag = false;
	/**
	 * The right stick fields from here mirror the left stick fields one for one and follow the
	 * same rules.
	 */
	private static int analogrCentFX = 0;
	private static int analogrCentFY = 0;

    private static int analogrCenterX = 0;
    private static int analogrCenterY = 0;

    private static int analogrStartX = 0;
    private static int analogrStartY = 0;

    private static int analogrEndX = 0;
    private static int analogrEndY = 0;

	private static int analogrmHalfSizePow2 = 0;
	private static int analogrmDeadzone = 0;
	private static int START_PADDINGRX = 0;
	private static int START_PADDINGRY = 0;
	private static boolean analogrflag = false;

	/**
	 * Second right stick fields, with the same roles as the left stick ones; its values go out
	 * under the same message type as the first right stick, so the receiver cannot tell the two
	 * apart by type.
	 */
	private static int analogr2CentFX = 0;
	private static int analogr2CentFY = 0;

	private static int analogr2CenterX = 0;
    private static int analogr2CenterY = 0;

    private static int analogr2StartX = 0;
    private static int analogr2StartY = 0;

    private static int analogr2EndX = 0;
    private static int analogr2EndY = 0;

	private static int analogr2mHalfSizePow2 = 0;
	private static int analogr2mDeadzone = 0;
	private static int START_PADDINGR2X = 0;
	private static int START_PADDINGR2Y = 0;
	private static boolean analogr2flag = false;

	/**
	 * Full-scale factor for stick values; see START_PADDINGLX for the formula. Results are signed,
	 * so a finger left of or above the center gives negative numbers, such as -65535 at 50 px left
	 * on a 200 px view.
	 */
	private final static int ANALOG_MAX_DATA = 0xFFFF;
	/**
	 * Stick codes: -3 for no stick rectangle, -2 for the left stick dead zone, -1 for a right
	 * stick dead zone. Every direction code carries a 0x0100, 0x0200 or 0x0800 flag and is
	 * positive, so value >= ANALOGL_CENTER means inside a stick rectangle and ANALOGR_CENTER >=
	 * value means in a dead zone.
	 */
	private final static int ANALOG_OUT_RANGE = -3;
	private final static int ANALOGL_CENTER = -2;
	private final static int ANALOGR_CENTER = -1;

	/**
	 * One flag shared by every button in the double-release group: it turns on at their first
	 * release and off at the second, so releases of two such buttons are counted together.
	 * ViewInit5 clears it; the other ViewInit variants leave it as it was.
	 */
	private static boolean Double_Flag = false;

	/**
	 * These are passed straight to setEnabled: a pressed control is disabled, since TAP is false,
	 * and a released one enabled, so the pressed look comes from each view's disabled state.
	 */
	private final static boolean TAP = false;
	private final static boolean RELEASE = true;

	/**
	 * Pairs of resource name and resource type for each button. Position matters: a ViewInit
	 * variant copies these rows in order, and the GamePadInit of the same number pairs the
	 * resource id at row i with entry i of its buttonIndex array.
	 */
	public static String[][] buttonTable = {
		{"gamepad_1_button", "id"},
		{"gamepad_2_button", "id"},
		{"gamepad_3_button", "id"},
		{"gamepad_4_button", "id"},
		{"gamepad_l_button", "id"},
		{"gamepad_r_button", "id"},
		{"gamepad_select_button", "id"},
		{"gamepad_start_button", "id"},
		{"gamepad_ll_button", "id"},
		{"gamepad_rr_button", "id"},
	};
	//type3===========================//
	public static String[][] buttonTable3 = {
		{"gamepad_3_button", "id"},
		{"gamepad_4_button", "id"},
		{"gamepad_start", "id"},
		{"gamepad_back", "id"},
	};
	//type4===========================//
	public static String[][] buttonTable4 = {
		{"gamepad_1_button", "id"},
		{"gamepad_2_button", "id"},
		{"gamepad_3_button", "id"},
		{"gamepad_4_button", "id"},
		{"gamepad_l_button", "id"},
		{"gamepad_r_button", "id"},
		{"gamepad_lt_button", "id"},
		{"gamepad_rt_button", "id"},
		{"gamepad_rr_button", "id"},
		{"gamepad_start", "id"},
		{"gamepad_back", "id"},
	};
	//type5===========================//
	public static String[][] buttonTable5 = {
		{"gamepad_menu_button", "id"},
		{"gamepad_back", "id"},
		{"gamepad_start", "id"},
		{"gamepad_l_button", "id"},
		{"gamepad_rr_button", "id"},
		{"gamepad_r_button", "id"},
		{"gamepad_1_button", "id"},
		{"gamepad_2_button", "id"},
		{"gamepad_3_button", "id"},
		{"gamepad_4_button", "id"},
		{"gamepad_rt_button", "id"},
	};

	//type6===========================//
	public static String[][] buttonTable6 = {
		{"gamepad_menu_button", "id"},
		{"gamepad_sub_back", "id"},
		{"gamepad_sub_start", "id"},
		{"gamepad_sub_l_button", "id"},
		{"gamepad_sub_r_button", "id"},
		{"gamepad_sub_lt_menu_button", "id"},
		{"gamepad_sub_rt_menu_button", "id"},
		{"gamepad_sub_1_button", "id"},
		{"gamepad_sub_2_button", "id"},
		{"gamepad_sub_3_button", "id"},
		{"gamepad_sub_4_button", "id"},
	};

	//type7===========================//
	public static String[][] buttonTable7 = {
		{"gamepad_3_button", "id"},
		{"gamepad_4_button", "id"},
		{"gamepad_l_button", "id"},
		{"gamepad_r_button", "id"},
		{"gamepad_start", "id"},
		{"gamepad_back", "id"},
	};

	//type8===========================//
	public static String[][] buttonTable8 = {
		{"gamepad_1_button", "id"},
		{"gamepad_2_button", "id"},
		{"gamepad_3_button", "id"},
		{"gamepad_4_button", "id"},
		{"gamepad_l_button", "id"},
		{"gamepad_r_button", "id"},
		{"gamepad_select_button", "id"},
		{"gamepad_start_button", "id"},
	};

	//
	//! @brief gamepad_button DPAD button 0.01[degree]
	//! @li gamepad_dpad_up(UP key) : 0.00000
	//! @li gamepad_dpad_down(DOWN key) : 180.00000
	//! @li gamepad_dpad_right(RIGHT key) : 90.00000
	//! @li gamepad_dpad_left(LEFT key) : 270.00000
	//
	public static String[][] dpadTable = {
		{"gamepad_dpad_up", "id"},
		{"gamepad_dpad_down", "id"},
		{"gamepad_dpad_right", "id"},
		{"gamepad_dpad_left", "id"},
	};
	/**
	 * Stick area names at the ANALOG_RIGHT and ANALOG_LEFT positions; analogTable3 and
	 * analogTable5 keep those positions, and analogTable5 adds ANALOG_RIGHT2 at index 2.
	 */
	public static String[][] analogTable = {
		{"gamepad_r_area", "id"},
		{"gamepad_l_area", "id"},
	};
	//type3===========================//
	public static String[][] analogTable3 = {
		{"gamepad_r_dummy", "id"},
		{"gamepad_l_area", "id"},
	};
	//type5===========================//
	public static String[][] analogTable5 = {
		{"gamepad_r_area_bg", "id"},
		{"gamepad_l_area", "id"},
		{"gamepad_r2_area_bg", "id"},
	};

	//type6===========================//
	public static String[][] analogTable6 = {
		{"gamepad_l_area", "id"},
	};

	/**
	 * Left stick direction images in the order of the RESOURCEID_ANALOG_* indexes 0 to 7, so
	 * switchAnalogImage can index analoglResourceId by direction; analogrTable below uses the same
	 * order.
	 */
	public static String[][] analoglTable = {
		{"gamepad_l_area_up", "id"},
		{"gamepad_l_area_down", "id"},
		{"gamepad_l_area_right", "id"},
		{"gamepad_l_area_left", "id"},
		{"gamepad_l_area_right_up", "id"},
		{"gamepad_l_area_right_down", "id"},
		{"gamepad_l_area_left_up", "id"},
		{"gamepad_l_area_left_down", "id"},
	};

	public static String[][] analogrTable = {
		{"gamepad_r_area_up", "id"},
		{"gamepad_r_area_down", "id"},
		{"gamepad_r_area_right", "id"},
		{"gamepad_r_area_left", "id"},
		{"gamepad_r_area_right_up", "id"},
		{"gamepad_r_area_right_down", "id"},
		{"gamepad_r_area_left_up", "id"},
		{"gamepad_r_area_left_down", "id"},
	};

	// DPAD
	final static int RESOURCEID_DPAD_UP = 0;
	final static int RESOURCEID_DPAD_DOWN = 1;
	final static int RESOURCEID_DPAD_RIGHT = 2;
	final static int RESOURCEID_DPAD_LEFT = 3;
	/**
	 * Resource ids of the four dpad images, indexed by the RESOURCEID_DPAD_* constants and filled
	 * by the GamePadInit variants whose layout has a dpad.
	 */
	public static int[] dpadResourceId = new int[dpadTable.length];
	final static int ANALOG_RIGHT   = 0;
	final static int ANALOG_LEFT    = 1;
	final static int ANALOG_RIGHT2  = 2;

	final static int RESOURCEID_ANALOG_UP = 0;
	final static int RESOURCEID_ANALOG_DOWN = 1;
	final static int RESOURCEID_ANALOG_RIGHT = 2;
	final static int RESOURCEID_ANALOG_LEFT = 3;
	final static int RESOURCEID_ANALOG_RIGHT_UP = 4;
	final static int RESOURCEID_ANALOG_RIGHT_DOWN = 5;
	final static int RESOURCEID_ANALOG_LEFT_UP = 6;
	final static int RESOURCEID_ANALOG_LEFT_DOWN = 7;
	/**
	 * getAnalogValue packs the stick a touch hit into bits 0x0100, 0x0200 and 0x0800 and the
	 * direction index into the low byte; the left stick pointing right-up is 0x0100 | 4 = 260.
	 */
	final static int RESOURCEID_ANALOGL = 0x0100;
	final static int RESOURCEID_ANALOGR = 0x0200;
	final static int RESOURCEID_ANALOGR1 = 0x0400;
	final static int RESOURCEID_ANALOGR2 = 0x0800;

	/**
	 * Sized by the three-entry type5 table so every layout's stick list fits; the two-stick
	 * layouts fill only indexes 0 and 1.
	 */
	public static int[] analogResourceId = new int[analogTable5.length];
	public static int[] analogResourceId3 = new int[analogTable3.length];
	public static int[] analoglResourceId = new int[analoglTable.length];
	public static int[] analogrResourceId = new int[analogrTable.length];

	//! Button In-Game Position and gamepad correspondence
	//! Integer.MAX_VALUE switches the menu mode, values 0x7001xxxx need two presses
	public static int[] buttonIndex = {
		3,//0
		4,
		1,
		2,
		5,
		6,
		25,
		26,

		7,
		8,//9
	};
	//type_2===================================//
	public static int[] buttonIndex2 = {
		3,//0
		4,
		1,
		2,
		5,
		6,
		7,
		8,
		26,
		25,//9
	};
	//type_3===================================//
	public static int[] buttonIndex3 = {
	    1,
	    2,
	    26,
	    25,
	};
    //type4===================================//
    public static int[] buttonIndex4 = {
	    3,
	    4,
	    1,
	    2,
	    5,
	    6,
	    7,
	    8,
	    11,
	    26,
	    25,
	};
	//type5===================================//
	public static int[] buttonIndex5 = {
	    Integer.MAX_VALUE,
	    25,
	    26,
	    5,
	    11,
	    1879113734,
	    3,
	    4,
	    1,
	    2,
	    8,
	};
	//type6===================================//
	public static int[] buttonIndex6 = {
	    Integer.MAX_VALUE,
	    25,
	    26,
	    5,
	    6,
	    7,
	    8,
	    3,
	    4,
	    1,
	    2,
	};

	//type7===================================//
	public static int[] buttonIndex7 = {
	    1,
	    2,
	    5,
	    6,
	    26,
	    25,
	};

	//type8===================================//
	public static int[] buttonIndex8 = {
	    3,
	    4,
	    1,
	    2,
	    5,
	    6,
	    25,
	    26,
	};

	/**
	 * Count of live entries in gameButtons; every GamePadInit variant replaces this starting value
	 * with its own table length, and setButtonSize and hit tests loop only up to it.
	 */
	private static int buttonTable_length =  buttonTable.length + 2;
	/**
	 * Twelve slots, enough for the largest button table of eleven rows.
	 */
	private static GameButton[] gameButtons = new GameButton[buttonTable.length+2];

	/**
	 * Non-null only while a fade thread has been started and not stopped; Click and onTouchEvent
	 * test it to decide whether the pad is dimmed.
	 */
	private static GamepadFadeoutThread gamepadFadeoutThread;  //自動フェードアウトのスレッド
	/**
	 * Set to 1 when the first finger goes down and cleared when the last finger lifts or the
	 * gesture is cancelled; a new fade thread starts only if it was set, so a lift without a seen
	 * down does not restart fading.
	 */
	private static int gamepadFadeoutCount = 0;

	/**
	 * Written from touch handling and from the fade thread's constructor and read by the running
	 * fade thread, hence volatile.
	 */
	private static volatile long lastTouchMilliSeconds;

	/**
	 * Idle time in milliseconds after which the fade thread dims the pad.
	 */
	private static long startFadeOutIdolMilliSeconds = 5 * 1000;

	/**
	 * Set only by Resume and read by vibration().
	 */
	private static boolean vibrationEnabled = false;//振動のON/OFF設定を受け取る
	private static final long VIBRATION_TIME = 30;

	private static boolean gameServerConnected = false;

	/**
	 * Resets every stick, dpad and mode field for the standard layout, stores the views, and
	 * copies the names of the buttons, dpad, both stick areas and both stick direction sets into
	 * the caller's table. It returns 10 + 4 + 2 + 8 + 8 = 32; the caller's array needs at least
	 * that many rows, each already holding two slots, because only row contents are written.
	 */
	public static int ViewInit(FragmentActivity mainActivity,FragmentActivity streamActivity, ViewGroup viewgp,View gpv, String[][] buttonTable)
	{
		int w_total_cnt = 0;
		{
			gamepadFadeoutCount = 0;

			mActivity = mainActivity;
			mFragmentActivity = streamActivity;
			customLayout = viewgp;
			gamepadView = gpv;

			// Normal mode plus zeroed centers leave the measure flags for the following
			// GamePadInit to set or keep at 0.
			analogModeType = ANALOGMODE_NORMAL;
			dpadCenterX = 0;
			dpadCenterY = 0;

			mHalfSizePow2 = 0;
			mDeadzone = 0;
			analoglCentFX = 0;
			analoglCentFY = 0;

			analoglCenterX = 0;
	        analoglCenterY = 0;

	        analoglStartX = 0;
	        analoglStartY = 0;

	        analoglEndX = 0;
	        analoglEndY = 0;

			analoglmHalfSizePow2 = 0;
			analoglmDeadzone = 0;
			START_PADDINGLX = 0;
			START_PADDINGLY = 0;
			analoglflag = false;
			analogrCentFX = 0;
			analogrCentFY = 0;

	        analogrCenterX = 0;
	        analogrCenterY = 0;

	        analogrStartX = 0;
	        analogrStartY = 0;

	        analogrEndX = 0;
	        analogrEndY = 0;

			analogrmHalfSizePow2 = 0;
			analogrmDeadzone = 0;
			START_PADDINGRX = 0;
			START_PADDINGRY = 0;
			analogrflag = false;
			analogr2CentFX = 0;
			analogr2CentFY = 0;

	        analogr2CenterX = 0;
	        analogr2CenterY = 0;

	        analogr2StartX = 0;
	        analogr2StartY = 0;

	        analogr2EndX = 0;
	        analogr2EndY = 0;

			analogr2mHalfSizePow2 = 0;
			analogr2mDeadzone = 0;
			START_PADDINGR2X = 0;
			START_PADDINGR2Y = 0;
			analogr2flag = false;
			// The parameter hides the static buttonTable, so the static source has to be named
			// through the class; an unqualified name here would copy the caller's array onto
			// itself.
			for(int i=0; i<StreamingUiControl.buttonTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.buttonTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.buttonTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<dpadTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.dpadTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.dpadTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analogTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analogTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analogTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analoglTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analoglTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analoglTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analogrTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analogrTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analogrTable[i][1];
				w_total_cnt++;
			}
			return w_total_cnt;
		}
	}
	/**
	 * Same reset as ViewInit, but the table gets buttons, dpad, stick areas and left stick
	 * directions only: 10 + 4 + 2 + 8 = 24 rows, in the order GamePadInit2 reads them back.
	 */
	public static int ViewInit2(FragmentActivity mainActivity,FragmentActivity streamActivity, ViewGroup viewgp,View gpv, String[][] buttonTable)
	{
		int w_total_cnt = 0;
		{
			gamepadFadeoutCount = 0;

			mActivity = mainActivity;
			mFragmentActivity = streamActivity;
			customLayout = viewgp;
			gamepadView = gpv;

			analogModeType = ANALOGMODE_NORMAL;
			dpadCenterX = 0;
			dpadCenterY = 0;

			mHalfSizePow2 = 0;
			mDeadzone = 0;
			analoglCentFX = 0;
			analoglCentFY = 0;

			analoglCenterX = 0;
	        analoglCenterY = 0;

	        analoglStartX = 0;
	        analoglStartY = 0;

	        analoglEndX = 0;
	        analoglEndY = 0;

			analoglmHalfSizePow2 = 0;
			analoglmDeadzone = 0;
			START_PADDINGLX = 0;
			START_PADDINGLY = 0;
			analoglflag = false;
			analogrCentFX = 0;
			analogrCentFY = 0;

	        analogrCenterX = 0;
	        analogrCenterY = 0;

	        analogrStartX = 0;
	        analogrStartY = 0;

	        analogrEndX = 0;
	        analogrEndY = 0;

			analogrmHalfSizePow2 = 0;
			analogrmDeadzone = 0;
			START_PADDINGRX = 0;
			START_PADDINGRY = 0;
			analogrflag = false;
			analogr2CentFX = 0;
			analogr2CentFY = 0;

	        analogr2CenterX = 0;
	        analogr2CenterY = 0;

	        analogr2StartX = 0;
	        analogr2StartY = 0;

	        analogr2EndX = 0;
	        analogr2EndY = 0;

			analogr2mHalfSizePow2 = 0;
			analogr2mDeadzone = 0;
			START_PADDINGR2X = 0;
			START_PADDINGR2Y = 0;
			analogr2flag = false;
			for(int i=0; i<StreamingUiControl.buttonTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.buttonTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.buttonTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<dpadTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.dpadTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.dpadTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analogTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analogTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analogTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analoglTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analoglTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analoglTable[i][1];
				w_total_cnt++;
			}
			return w_total_cnt;
		}
	}
	/**
	 * Same reset for the type3 layout: its 4 buttons, the two analogTable3 entries and the left
	 * stick directions, 14 rows in all, matching GamePadInit3.
	 */
	public static int ViewInit3(FragmentActivity mainActivity,FragmentActivity streamActivity, ViewGroup viewgp,View gpv, String[][] buttonTable)
	{
		int w_total_cnt = 0;
		{
			gamepadFadeoutCount = 0;

			mActivity = mainActivity;
			mFragmentActivity = streamActivity;
			customLayout = viewgp;
			gamepadView = gpv;

			analogModeType = ANALOGMODE_NORMAL;
			dpadCenterX = 0;
			dpadCenterY = 0;

			mHalfSizePow2 = 0;
			mDeadzone = 0;
			analoglCentFX = 0;
			analoglCentFY = 0;

			analoglCenterX = 0;
	        analoglCenterY = 0;

	        analoglStartX = 0;
	        analoglStartY = 0;

	        analoglEndX = 0;
	        analoglEndY = 0;

			analoglmHalfSizePow2 = 0;
			analoglmDeadzone = 0;
			START_PADDINGLX = 0;
			START_PADDINGLY = 0;
			analoglflag = false;
			analogrCentFX = 0;
			analogrCentFY = 0;

	        analogrCenterX = 0;
	        analogrCenterY = 0;

	        analogrStartX = 0;
	        analogrStartY = 0;

	        analogrEndX = 0;
	        analogrEndY = 0;

			analogrmHalfSizePow2 = 0;
			analogrmDeadzone = 0;
			START_PADDINGRX = 0;
			START_PADDINGRY = 0;
			analogrflag = false;
			analogr2CentFX = 0;
			analogr2CentFY = 0;

	        analogr2CenterX = 0;
	        analogr2CenterY = 0;

	        analogr2StartX = 0;
	        analogr2StartY = 0;

	        analogr2EndX = 0;
	        analogr2EndY = 0;

			analogr2mHalfSizePow2 = 0;
			analogr2mDeadzone = 0;
			START_PADDINGR2X = 0;
			START_PADDINGR2Y = 0;
			analogr2flag = false;
			for(int i=0; i<buttonTable3.length; i++){
				buttonTable[w_total_cnt][0] = buttonTable3[i][0];
				buttonTable[w_total_cnt][1] = buttonTable3[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analogTable3.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analogTable3[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analogTable3[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analoglTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analoglTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analoglTable[i][1];
				w_total_cnt++;
			}
			return w_total_cnt;
		}
	}
	/**
	 * Same reset for the type4 layout: 11 buttons, dpad, stick areas and both direction sets, 11 +
	 * 4 + 2 + 8 + 8 = 33 rows, matching GamePadInit4.
	 */
	public static int ViewInit4(FragmentActivity mainActivity,FragmentActivity streamActivity, ViewGroup viewgp,View gpv, String[][] buttonTable)
	{
		int w_total_cnt = 0;
		{
			gamepadFadeoutCount = 0;

			mActivity = mainActivity;
			mFragmentActivity = streamActivity;
			customLayout = viewgp;
			gamepadView = gpv;

			analogModeType = ANALOGMODE_NORMAL;
			dpadCenterX = 0;
			dpadCenterY = 0;

			mHalfSizePow2 = 0;
			mDeadzone = 0;
			analoglCentFX = 0;
			analoglCentFY = 0;

			analoglCenterX = 0;
	        analoglCenterY = 0;

	        analoglStartX = 0;
	        analoglStartY = 0;

	        analoglEndX = 0;
	        analoglEndY = 0;

			analoglmHalfSizePow2 = 0;
			analoglmDeadzone = 0;
			START_PADDINGLX = 0;
			START_PADDINGLY = 0;
			analoglflag = false;
			analogrCentFX = 0;
			analogrCentFY = 0;

	        analogrCenterX = 0;
	        analogrCenterY = 0;

	        analogrStartX = 0;
	        analogrStartY = 0;

	        analogrEndX = 0;
	        analogrEndY = 0;

			analogrmHalfSizePow2 = 0;
			analogrmDeadzone = 0;
			START_PADDINGRX = 0;
			START_PADDINGRY = 0;
			analogrflag = false;
			analogr2CentFX = 0;
			analogr2CentFY = 0;

	        analogr2CenterX = 0;
	        analogr2CenterY = 0;

	        analogr2StartX = 0;
	        analogr2StartY = 0;

	        analogr2EndX = 0;
	        analogr2EndY = 0;

			analogr2mHalfSizePow2 = 0;
			analogr2mDeadzone = 0;
			START_PADDINGR2X = 0;
			START_PADDINGR2Y = 0;
			analogr2flag = false;
			for(int i=0; i<buttonTable4.length; i++){
				buttonTable[w_total_cnt][0] = buttonTable4[i][0];
				buttonTable[w_total_cnt][1] = buttonTable4[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<dpadTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.dpadTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.dpadTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analogTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analogTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analogTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analoglTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analoglTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analoglTable[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analogrTable.length; i++){
				buttonTable[w_total_cnt][0] = StreamingUiControl.analogrTable[i][0];
				buttonTable[w_total_cnt][1] = StreamingUiControl.analogrTable[i][1];
				w_total_cnt++;
			}
			return w_total_cnt;
		}
	}
	/**
	 * Type5 layout: 11 buttons and the three stick areas of analogTable5, 14 rows. It selects move
	 * mode, and it is the only variant that clears Double_Flag.
	 */
	public static int ViewInit5(FragmentActivity mainActivity,FragmentActivity streamActivity, ViewGroup viewgp,View gpv, String[][] buttonTable)
	{
		int w_total_cnt = 0;
		{
			gamepadFadeoutCount = 0;

			Double_Flag = false;

			mActivity = mainActivity;
			mFragmentActivity = streamActivity;
			customLayout = viewgp;
			gamepadView = gpv;

			analogModeType = ANALOGMODE_MOVE;
			dpadCenterX = 0;
			dpadCenterY = 0;

			mHalfSizePow2 = 0;
			mDeadzone = 0;
			analoglCentFX = 0;
			analoglCentFY = 0;

			analoglCenterX = 0;
	        analoglCenterY = 0;

	        analoglStartX = 0;
	        analoglStartY = 0;

	        analoglEndX = 0;
	        analoglEndY = 0;

			analoglmHalfSizePow2 = 0;
			analoglmDeadzone = 0;
			START_PADDINGLX = 0;
			START_PADDINGLY = 0;
			analoglflag = false;
			analogrCentFX = 0;
			analogrCentFY = 0;

	        analogrCenterX = 0;
	        analogrCenterY = 0;

	        analogrStartX = 0;
	        analogrStartY = 0;

	        analogrEndX = 0;
	        analogrEndY = 0;

			analogrmHalfSizePow2 = 0;
			analogrmDeadzone = 0;
			START_PADDINGRX = 0;
			START_PADDINGRY = 0;
			analogrflag = false;
			analogr2CentFX = 0;
			analogr2CentFY = 0;

	        analogr2CenterX = 0;
	        analogr2CenterY = 0;

	        analogr2StartX = 0;
	        analogr2StartY = 0;

	        analogr2EndX = 0;
	        analogr2EndY = 0;

			analogr2mHalfSizePow2 = 0;
			analogr2mDeadzone = 0;
			START_PADDINGR2X = 0;
			START_PADDINGR2Y = 0;
			analogr2flag = false;
			for(int i=0; i<buttonTable5.length; i++){
				buttonTable[w_total_cnt][0] = buttonTable5[i][0];
				buttonTable[w_total_cnt][1] = buttonTable5[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<analogTable5.length; i++){
				buttonTable[w_total_cnt][0] = analogTable5[i][0];
				buttonTable[w_total_cnt][1] = analogTable5[i][1];
				w_total_cnt++;
			}
			return w_total_cnt;
		}
	}
	/**
	 * Type6 layout: 11 buttons and the dpad, 15 rows, in move mode; no stick names are copied.
	 */
	public static int ViewInit6(FragmentActivity mainActivity,FragmentActivity streamActivity, ViewGroup viewgp,View gpv, String[][] buttonTable)
	{
		int w_total_cnt = 0;
		{
			gamepadFadeoutCount = 0;

			mActivity = mainActivity;
			mFragmentActivity = streamActivity;
			customLayout = viewgp;
			gamepadView = gpv;

			analogModeType = ANALOGMODE_MOVE;
			dpadCenterX = 0;
			dpadCenterY = 0;

			mHalfSizePow2 = 0;
			mDeadzone = 0;
			analoglCentFX = 0;
			analoglCentFY = 0;

			analoglCenterX = 0;
	        analoglCenterY = 0;

	        analoglStartX = 0;
	        analoglStartY = 0;

	        analoglEndX = 0;
	        analoglEndY = 0;

			analoglmHalfSizePow2 = 0;
			analoglmDeadzone = 0;
			START_PADDINGLX = 0;
			START_PADDINGLY = 0;
			analoglflag = false;
			analogrCentFX = 0;
			analogrCentFY = 0;

	        analogrCenterX = 0;
	        analogrCenterY = 0;

	        analogrStartX = 0;
	        analogrStartY = 0;

	        analogrEndX = 0;
	        analogrEndY = 0;

			analogrmHalfSizePow2 = 0;
			analogrmDeadzone = 0;
			START_PADDINGRX = 0;
			START_PADDINGRY = 0;
			analogrflag = false;
			analogr2CentFX = 0;
			analogr2CentFY = 0;

	        analogr2CenterX = 0;
	        analogr2CenterY = 0;

	        analogr2StartX = 0;
	        analogr2StartY = 0;

	        analogr2EndX = 0;
	        analogr2EndY = 0;

			analogr2mHalfSizePow2 = 0;
			analogr2mDeadzone = 0;
			START_PADDINGR2X = 0;
			START_PADDINGR2Y = 0;
			analogr2flag = false;
			for(int i=0; i<buttonTable6.length; i++){
				buttonTable[w_total_cnt][0] = buttonTable6[i][0];
				buttonTable[w_total_cnt][1] = buttonTable6[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<dpadTable.length; i++){
				buttonTable[w_total_cnt][0] = dpadTable[i][0];
				buttonTable[w_total_cnt][1] = dpadTable[i][1];
				w_total_cnt++;
			}
			return w_total_cnt;
		}
	}
	/**
	 * Type7 layout: its 6 buttons only, in normal mode.
	 */
	public static int ViewInit7(FragmentActivity mainActivity,FragmentActivity streamActivity, ViewGroup viewgp,View gpv, String[][] buttonTable)
	{
		int w_total_cnt = 0;
		{
			gamepadFadeoutCount = 0;

			mActivity = mainActivity;
			mFragmentActivity = streamActivity;
			customLayout = viewgp;
			gamepadView = gpv;

			analogModeType = ANALOGMODE_NORMAL;
			dpadCenterX = 0;
			dpadCenterY = 0;

			mHalfSizePow2 = 0;
			mDeadzone = 0;
			analoglCentFX = 0;
			analoglCentFY = 0;

			analoglCenterX = 0;
	        analoglCenterY = 0;

	        analoglStartX = 0;
	        analoglStartY = 0;

	        analoglEndX = 0;
	        analoglEndY = 0;

			analoglmHalfSizePow2 = 0;
			analoglmDeadzone = 0;
			START_PADDINGLX = 0;
			START_PADDINGLY = 0;
			analoglflag = false;
			analogrCentFX = 0;
			analogrCentFY = 0;

	        analogrCenterX = 0;
	        analogrCenterY = 0;

	        analogrStartX = 0;
	        analogrStartY = 0;

	        analogrEndX = 0;
	        analogrEndY = 0;

			analogrmHalfSizePow2 = 0;
			analogrmDeadzone = 0;
			START_PADDINGRX = 0;
			START_PADDINGRY = 0;
			analogrflag = false;
			analogr2CentFX = 0;
			analogr2CentFY = 0;

	        analogr2CenterX = 0;
	        analogr2CenterY = 0;

	        analogr2StartX = 0;
	        analogr2StartY = 0;

	        analogr2EndX = 0;
	        analogr2EndY = 0;

			analogr2mHalfSizePow2 = 0;
			analogr2mDeadzone = 0;
			START_PADDINGR2X = 0;
			START_PADDINGR2Y = 0;
			analogr2flag = false;
			for(int i=0; i<buttonTable7.length; i++){
				buttonTable[w_total_cnt][0] = buttonTable7[i][0];
				buttonTable[w_total_cnt][1] = buttonTable7[i][1];
				w_total_cnt++;
			}
			return w_total_cnt;
		}
	}
	/**
	 * Type8 layout: 8 buttons followed by the dpad, 12 rows, in normal mode.
	 */
	public static int ViewInit8(FragmentActivity mainActivity,FragmentActivity streamActivity, ViewGroup viewgp,View gpv, String[][] buttonTable)
	{
		int w_total_cnt = 0;
		{
			gamepadFadeoutCount = 0;

			mActivity = mainActivity;
			mFragmentActivity = streamActivity;
			customLayout = viewgp;
			gamepadView = gpv;

			analogModeType = ANALOGMODE_NORMAL;
			dpadCenterX = 0;
			dpadCenterY = 0;

			mHalfSizePow2 = 0;
			mDeadzone = 0;
			analoglCentFX = 0;
			analoglCentFY = 0;

			analoglCenterX = 0;
	        analoglCenterY = 0;

	        analoglStartX = 0;
	        analoglStartY = 0;

	        analoglEndX = 0;
	        analoglEndY = 0;

			analoglmHalfSizePow2 = 0;
			analoglmDeadzone = 0;
			START_PADDINGLX = 0;
			START_PADDINGLY = 0;
			analoglflag = false;
			analogrCentFX = 0;
			analogrCentFY = 0;

	        analogrCenterX = 0;
	        analogrCenterY = 0;

	        analogrStartX = 0;
	        analogrStartY = 0;

	        analogrEndX = 0;
	        analogrEndY = 0;

			analogrmHalfSizePow2 = 0;
			analogrmDeadzone = 0;
			START_PADDINGRX = 0;
			START_PADDINGRY = 0;
			analogrflag = false;
			analogr2CentFX = 0;
			analogr2CentFY = 0;

	        analogr2CenterX = 0;
	        analogr2CenterY = 0;

	        analogr2StartX = 0;
	        analogr2StartY = 0;

	        analogr2EndX = 0;
	        analogr2EndY = 0;

			analogr2mHalfSizePow2 = 0;
			analogr2mDeadzone = 0;
			START_PADDINGR2X = 0;
			START_PADDINGR2Y = 0;
			analogr2flag = false;
			for(int i=0; i<buttonTable8.length; i++){
				buttonTable[w_total_cnt][0] = buttonTable8[i][0];
				buttonTable[w_total_cnt][1] = buttonTable8[i][1];
				w_total_cnt++;
			}
			for(int i=0; i<dpadTable.length; i++){
				buttonTable[w_total_cnt][0] = dpadTable[i][0];
				buttonTable[w_total_cnt][1] = dpadTable[i][1];
				w_total_cnt++;
			}
			return w_total_cnt;
		}
	}

	/**
	 * Consumes resourceId in ViewInit's order: the first 10 ids become GameButtons paired with
	 * buttonIndex, the next 4 the dpad images, then 2 stick areas and 8 + 8 direction images. An
	 * array shorter than 32 entries throws ArrayIndexOutOfBoundsException partway, after the
	 * earlier slots have already been written.
	 */
	public static void GamePadInit(int[] resourceId)
	{
		int w_total_cnt = 0;
		// Clearing every per-pointer record first means a finger id that held a control under the
		// previous layout does not trigger a release message on its next lift.
		for(int i = 0; i < dpadIndex.length; i++)
		{
			dpadIndex[i] = DPAD_OUT_RANGE;
		}
		for(int i = 0; i < gameButtonIndex.length; i++)
		{
			gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
		}
		for(int i = 0; i < analoglIndex.length; i++)
		{
			analoglIndex[i][0] = ANALOG_OUT_RANGE;
			analoglIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogrIndex.length; i++)
		{
			analogrIndex[i][0] = ANALOG_OUT_RANGE;
			analogrIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogr2Index.length; i++)
		{
			analogr2Index[i][0] = ANALOG_OUT_RANGE;
			analogr2Index[i][1] = ANALOG_OUT_RANGE;
		}
		// Here buttonTable is the static ten-row table, since this method has no parameter hiding
		// it.
		buttonTable_length = buttonTable.length;

		for(int i = 0; i < buttonTable_length; i++)
		{
			gameButtons[w_total_cnt] = new GameButton(resourceId[i], buttonIndex[i]);
			w_total_cnt++;
		}
		// The running count carries on from the buttons, so the dpad ids start at resourceId[10].
		for(int i = 0; i < dpadTable.length; i++){
			dpadResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		// Only indexes 0 and 1 of analogResourceId are filled in this layout.
		for(int i = 0; i < analogTable.length; i++){
			analogResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		for(int i = 0; i < analoglTable.length; i++){
			analoglResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		for(int i = 0; i < analogrTable.length; i++){
			analogrResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		// a center Y of 0 makes WindowFocusChanged measure that control
		dpadCenterY = 0;
		analogrCenterY = 0;
		// This layout has no second right stick, so 1 keeps WindowFocusChanged from measuring it.
		analogr2CenterY = 1;
		analoglCenterY = 0;
}
	/**
	 * Same as GamePadInit but with buttonIndex2 values and no right stick direction images,
	 * matching ViewInit2's 24 ids; the right stick is left unmeasured through its center Y of 1.
	 */
	public static void GamePadInit2(int[] resourceId)
	{
		int w_total_cnt = 0;
		for(int i = 0; i < dpadIndex.length; i++)
		{
			dpadIndex[i] = DPAD_OUT_RANGE;
		}
		for(int i = 0; i < gameButtonIndex.length; i++)
		{
			gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
		}
		for(int i = 0; i < analoglIndex.length; i++)
		{
			analoglIndex[i][0] = ANALOG_OUT_RANGE;
			analoglIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogrIndex.length; i++)
		{
			analogrIndex[i][0] = ANALOG_OUT_RANGE;
			analogrIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogr2Index.length; i++)
		{
			analogr2Index[i][0] = ANALOG_OUT_RANGE;
			analogr2Index[i][1] = ANALOG_OUT_RANGE;
		}
		buttonTable_length = buttonTable.length;

		for(int i = 0; i < buttonTable_length; i++)
		{
			gameButtons[w_total_cnt] = new GameButton(resourceId[i], buttonIndex2[i]);
			w_total_cnt++;
		}
		for(int i = 0; i < dpadTable.length; i++){
			dpadResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		for(int i = 0; i < analogTable.length; i++){
			analogResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		for(int i = 0; i < analoglTable.length; i++){
			analoglResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		dpadCenterY = 0;
		analogrCenterY = 1;
		analogr2CenterY = 1;
		analoglCenterY = 0;
}
	/**
	 * Type3: 4 buttons, then the two analogTable3 ids at ANALOG_RIGHT and ANALOG_LEFT, then left
	 * stick directions. Only the left stick is measured; dpad and right stick keep a center Y of
	 * 1.
	 */
	public static void GamePadInit3(int[] resourceId)
	{
		int w_total_cnt = 0;
		for(int i = 0; i < dpadIndex.length; i++)
		{
			dpadIndex[i] = DPAD_OUT_RANGE;
		}
		for(int i = 0; i < gameButtonIndex.length; i++)
		{
			gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
		}
		for(int i = 0; i < analoglIndex.length; i++)
		{
			analoglIndex[i][0] = ANALOG_OUT_RANGE;
			analoglIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogrIndex.length; i++)
		{
			analogrIndex[i][0] = ANALOG_OUT_RANGE;
			analogrIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogr2Index.length; i++)
		{
			analogr2Index[i][0] = ANALOG_OUT_RANGE;
			analogr2Index[i][1] = ANALOG_OUT_RANGE;
		}
		buttonTable_length = buttonTable3.length;

		for(int i = 0; i < buttonTable_length; i++)
		{
			gameButtons[w_total_cnt] = new GameButton(resourceId[i], buttonIndex3[i]);
			w_total_cnt++;
		}
		for(int i = 0; i < analogTable3.length; i++){
			analogResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		for(int i = 0; i < analoglTable.length; i++){
			analoglResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		dpadCenterY = 1;
		analogrCenterY = 1;
		analogr2CenterY = 1;
		analoglCenterY = 0;
}
	/**
	 * Type4: the same id order as GamePadInit with 11 buttons valued by buttonIndex4; dpad, right
	 * and left sticks are measured.
	 */
	public static void GamePadInit4(int[] resourceId)
	{
		int w_total_cnt = 0;
		for(int i = 0; i < dpadIndex.length; i++)
		{
			dpadIndex[i] = DPAD_OUT_RANGE;
		}
		for(int i = 0; i < gameButtonIndex.length; i++)
		{
			gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
		}
		for(int i = 0; i < analoglIndex.length; i++)
		{
			analoglIndex[i][0] = ANALOG_OUT_RANGE;
			analoglIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogrIndex.length; i++)
		{
			analogrIndex[i][0] = ANALOG_OUT_RANGE;
			analogrIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogr2Index.length; i++)
		{
			analogr2Index[i][0] = ANALOG_OUT_RANGE;
			analogr2Index[i][1] = ANALOG_OUT_RANGE;
		}
		buttonTable_length = buttonTable4.length;

		for(int i = 0; i < buttonTable_length; i++)
		{
			gameButtons[w_total_cnt] = new GameButton(resourceId[i], buttonIndex4[i]);
			w_total_cnt++;
		}
		for(int i = 0; i < dpadTable.length; i++){
			dpadResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		for(int i = 0; i < analogTable.length; i++){
			analogResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		for(int i = 0; i < analoglTable.length; i++){
			analoglResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		for(int i = 0; i < analogrTable.length; i++){
			analogrResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		dpadCenterY = 0;
		analogrCenterY = 0;
		analogr2CenterY = 1;
		analoglCenterY = 0;
}
	/**
	 * Type5: 11 buttons, then the three analogTable5 areas at ANALOG_RIGHT, ANALOG_LEFT and
	 * ANALOG_RIGHT2; no direction image ids are read. All three sticks are measured and the dpad
	 * is skipped.
	 */
	public static void GamePadInit5(int[] resourceId)
	{
		int w_total_cnt = 0;
		for(int i = 0; i < dpadIndex.length; i++)
		{
			dpadIndex[i] = DPAD_OUT_RANGE;
		}
		for(int i = 0; i < gameButtonIndex.length; i++)
		{
			gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
		}
		for(int i = 0; i < analoglIndex.length; i++)
		{
			analoglIndex[i][0] = ANALOG_OUT_RANGE;
			analoglIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogrIndex.length; i++)
		{
			analogrIndex[i][0] = ANALOG_OUT_RANGE;
			analogrIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogr2Index.length; i++)
		{
			analogr2Index[i][0] = ANALOG_OUT_RANGE;
			analogr2Index[i][1] = ANALOG_OUT_RANGE;
		}
		buttonTable_length = buttonTable5.length;

		for(int i = 0; i < buttonTable_length; i++)
		{
			// buttonIndex5 puts Integer.MAX_VALUE in its first row, so that button switches mode
			// instead of sending a key.
			gameButtons[w_total_cnt] = new GameButton(resourceId[i], buttonIndex5[i]);
			w_total_cnt++;
		}
		for(int i = 0; i < analogTable5.length; i++){
			analogResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		dpadCenterY = 1;
		analogrCenterY = 0;
		analogr2CenterY = 0;
		analoglCenterY = 0;
}
	/**
	 * Type6: 11 buttons valued by buttonIndex6, then dpad images; only the dpad is measured.
	 */
	public static void GamePadInit6(int[] resourceId)
	{
		int w_total_cnt = 0;
		for(int i = 0; i < dpadIndex.length; i++)
		{
			dpadIndex[i] = DPAD_OUT_RANGE;
		}
		for(int i = 0; i < gameButtonIndex.length; i++)
		{
			gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
		}
		for(int i = 0; i < analoglIndex.length; i++)
		{
			analoglIndex[i][0] = ANALOG_OUT_RANGE;
			analoglIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogrIndex.length; i++)
		{
			analogrIndex[i][0] = ANALOG_OUT_RANGE;
			analogrIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogr2Index.length; i++)
		{
			analogr2Index[i][0] = ANALOG_OUT_RANGE;
			analogr2Index[i][1] = ANALOG_OUT_RANGE;
		}
		buttonTable_length = buttonTable6.length;

		for(int i = 0; i < buttonTable_length; i++)
		{
			gameButtons[w_total_cnt] = new GameButton(resourceId[i], buttonIndex6[i]);
			w_total_cnt++;
		}
		for(int i = 0; i < dpadTable.length; i++){
			dpadResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}
		dpadCenterY = 0;
		analogrCenterY = 1;
		analogr2CenterY = 1;
		analoglCenterY = 1;
}
	/**
	 * Type7: buttons only, valued by buttonIndex7; the sticks are left unmeasured.
	 */
	public static void GamePadInit7(int[] resourceId)
	{
		int w_total_cnt = 0;

		for(int i = 0; i < dpadIndex.length; i++)
		{
			dpadIndex[i] = DPAD_OUT_RANGE;
		}
		for(int i = 0; i < gameButtonIndex.length; i++)
		{
			gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
		}
		for(int i = 0; i < analoglIndex.length; i++)
		{
			analoglIndex[i][0] = ANALOG_OUT_RANGE;
			analoglIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogrIndex.length; i++)
		{
			analogrIndex[i][0] = ANALOG_OUT_RANGE;
			analogrIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogr2Index.length; i++)
		{
			analogr2Index[i][0] = ANALOG_OUT_RANGE;
			analogr2Index[i][1] = ANALOG_OUT_RANGE;
		}
		buttonTable_length = buttonTable7.length;

		for(int i = 0; i < buttonTable_length; i++)
		{
			gameButtons[w_total_cnt] = new GameButton(resourceId[i], buttonIndex7[i]);
			w_total_cnt++;
		}

		dpadCenterY = 0;
		analogrCenterY = 1;
		analogr2CenterY = 1;
		analoglCenterY = 1;
}
	/**
	 * Type8: 8 buttons and the dpad; only the dpad is measured.
	 */
	public static void GamePadInit8(int[] resourceId)
	{
		int w_total_cnt = 0;

		for(int i = 0; i < dpadIndex.length; i++)
		{
			dpadIndex[i] = DPAD_OUT_RANGE;
		}
		for(int i = 0; i < gameButtonIndex.length; i++)
		{
			gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
		}
		for(int i = 0; i < analoglIndex.length; i++)
		{
			analoglIndex[i][0] = ANALOG_OUT_RANGE;
			analoglIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogrIndex.length; i++)
		{
			analogrIndex[i][0] = ANALOG_OUT_RANGE;
			analogrIndex[i][1] = ANALOG_OUT_RANGE;
		}
		for(int i = 0; i < analogr2Index.length; i++)
		{
			analogr2Index[i][0] = ANALOG_OUT_RANGE;
			analogr2Index[i][1] = ANALOG_OUT_RANGE;
		}
		buttonTable_length = buttonTable8.length;

		for(int i = 0; i < buttonTable_length; i++)
		{
			gameButtons[w_total_cnt] = new GameButton(resourceId[i], buttonIndex8[i]);
			w_total_cnt++;
		}

		for(int i = 0; i < dpadTable.length; i++){
			dpadResourceId[i] = resourceId[w_total_cnt];
			w_total_cnt++;
		}

		dpadCenterY = 0;
		analogrCenterY = 1;
		analogr2CenterY = 1;
		analoglCenterY = 1;
	}
	/**
	 * Screen y at or above which setButtonSize pulls a button's top to 0; stored on each
	 * WindowFocusChanged.
	 */
	private static int yOffset;

	/**
	 * Measures on-screen geometry once layout is known. Buttons are re-measured on every call, but
	 * the dpad and each stick only while their center Y is 0, and measuring sets it to a non-zero
	 * screen position, so later focus changes keep the first result until a GamePadInit resets it.
	 * The caller supplies the dpad background, while stick views are found in customLayout through
	 * analogResourceId.
	 */
	public static void WindowFocusChanged(ImageView dpadBackground, int offset) {
		yOffset = offset;
		if(dpadBackground != null) {
			int[] location = new int [2];
			dpadBackground.getLocationOnScreen(location);
			if (dpadCenterY == 0) {
				// Example: a 200x200 background at (100, 500) gives center (200, 600), half size
				// 100, squared 10000 and a dead zone of 312.
				dpadCenterX = location[0] + dpadBackground.getWidth() / 2;
				dpadCenterY = location[1] + dpadBackground.getHeight() / 2;
				int dpadHalfSize = dpadBackground.getHeight() / 2;
				mHalfSizePow2 = dpadHalfSize * dpadHalfSize;
				mDeadzone = mHalfSizePow2 / 32;
			}
		}
		// gameButtons holds valid entries up to buttonTable_length only after a GamePadInit
		// variant, so that call must come first.
		for (int i=0; i < buttonTable_length; i++) {
			gameButtons[i].setButtonSize();
		}
		ImageView analogrView = (ImageView)customLayout.findViewById(analogResourceId[ANALOG_RIGHT] );
		if(analogrView != null) {
			int[] analogr_location = new int[2];
			analogrView.getLocationOnScreen(analogr_location);
			if(analogrCenterY == 0) {
				analogrStartX = analogr_location[0];
				analogrStartY = analogr_location[1];
				analogrCenterX = analogr_location[0] + analogrView.getWidth()/2;
				analogrCenterY = analogr_location[1] + analogrView.getHeight()/2;
				analogrCentFX = analogrCenterX;
				analogrCentFY = analogrCenterY;
				analogrEndX = analogr_location[0] + analogrView.getWidth();
				analogrEndY = analogr_location[1] + analogrView.getHeight();
				// The padding is half of the center-to-left-edge distance; START_PADDINGLX shows
				// how it shapes the scaling.
				START_PADDINGRX = (analogrCenterX - analogrStartX) / 2;
				START_PADDINGRY = (analogrCenterY - analogrStartY) / 2;

				int analogrHalfSize = analogrView.getHeight() / 2;
				analogrmHalfSizePow2 = analogrHalfSize * analogrHalfSize;
				analogrmDeadzone = analogrmHalfSizePow2 / 32;
			}
		}
		ImageView analogr2View = (ImageView)customLayout.findViewById(analogResourceId[ANALOG_RIGHT2] );
		if(analogr2View != null) {
			int[] analogr2_location = new int[2];
			analogr2View.getLocationOnScreen(analogr2_location);
			if(analogr2CenterY == 0) {
				analogr2StartX = analogr2_location[0];
				analogr2StartY = analogr2_location[1];
				// the size is taken from analogrView
				analogr2CenterX = analogr2_location[0] + analogrView.getWidth()/2;
				analogr2CenterY = analogr2_location[1] + analogrView.getHeight()/2;
				analogr2CentFX = analogr2CenterX;
				analogr2CentFY = analogr2CenterY;
				analogr2EndX = analogr2_location[0] + analogrView.getWidth();
				analogr2EndY = analogr2_location[1] + analogrView.getHeight();
				START_PADDINGR2X = (analogr2CenterX - analogr2StartX) / 2;
				START_PADDINGR2Y = (analogr2CenterY - analogr2StartY) / 2;

				// The dead zone alone uses the second stick view's own height.
				int analogr2HalfSize = analogr2View.getHeight() / 2;
				analogr2mHalfSizePow2 = analogr2HalfSize * analogr2HalfSize;
				analogr2mDeadzone = analogr2mHalfSizePow2 / 32;
			}
		}
		ImageView analoglView = (ImageView)customLayout.findViewById(analogResourceId[ANALOG_LEFT] );
		int[] analogl_location = new int[2];
		if(analoglView != null) {
			analoglView.getLocationOnScreen(analogl_location);
			// The left stick is measured last; in move mode its CentF pair starts at this center
			// and then follows each touch-down.
			if(analoglCenterY == 0) {
				analoglStartX = analogl_location[0];
				analoglStartY = analogl_location[1];
				analoglCenterX = analogl_location[0] + analoglView.getWidth()/2;
				analoglCenterY = analogl_location[1] + analoglView.getHeight()/2;
				analoglCentFX = analoglCenterX;
				analoglCentFY = analoglCenterY;
				analoglEndX = analogl_location[0] + analoglView.getWidth();
				analoglEndY = analogl_location[1] + analoglView.getHeight();
				START_PADDINGLX = (analoglCenterX - analoglStartX) / 2;
				START_PADDINGLY = (analoglCenterY - analoglStartY) / 2;

				int analoglHalfSize = analoglView.getHeight() / 2;
				analoglmHalfSizePow2 = analoglHalfSize * analoglHalfSize;
				analoglmDeadzone = analoglmHalfSizePow2 / 32;
			}
		}
	}

	/**
	 * Stops any fade, restoring full opacity if dimmed, then sends key value 19 as a press, a 100
	 * ms sleep on the calling thread and a release; nothing is sent if no touch has stored a
	 * handler yet.
	 */
	public static void Pause() {
		// ゲームウインドウでの処理
		stopGamepadFadeoutThread();
		sendKeyWithOnePushButton(19);
	}

	/**
	 * Stores the vibration setting; fading starts only when the argument is true, and then only if
	 * the stored preference is also true.
	 */
	public static void Resume(boolean gamepadFadeoutOn,boolean vibrationOn ) {
		// ゲームウインドウでの処理
		vibrationEnabled = vibrationOn;
		if(gamepadFadeoutOn) {
			startGamepadFadeoutThread(gamepadFadeoutOn);
		}
	}

	private static boolean mgamepadFadeout = true;

	private static Handler mhandler;

	/**
	 * Bundle key under which every message carries its int array. The MESSAGE_TYPE_* values go in
	 * Message.what, but MESSAGE_TYPE_MODECHG is also sent as the first payload value of key
	 * messages with 1 or 0, so the what code alone does not tell that key apart from the others.
	 */
	private final static String MESSAGE_KEY = "sendValue";
	private final static int MESSAGE_TYPE_DPAD = 1;
	private final static int MESSAGE_TYPE_KEY = 2;
	private final static int MESSAGE_TYPE_MOUSE_BUTTONL = 3;
	private final static int MESSAGE_TYPE_MOUSE_POS = 4;
	private final static int MESSAGE_TYPE_ANALOGL = 5;
	private final static int MESSAGE_TYPE_ANALOGR = 6;
	private final static int MESSAGE_TYPE_MODECHG = 7;
	// for Gamepad Fadeout
	private static void startGamepadFadeoutThread(boolean gamepadFadeoutOn) {

        // The preference is read again on each call, so a changed setting takes effect at the next
        // lift; when off, any running thread is stopped.
        SharedPreferences preference =
            PreferenceManager.getDefaultSharedPreferences(
                mFragmentActivity.getApplicationContext());

        // フェード設定を読み込む
        mgamepadFadeout = preference.getBoolean(
            PREFERENCE_KEY_FADEOUT_GAMEPAD,false);

        if (mgamepadFadeout) {
            Log.d(TAG, "**************FadeOut ON");
            // A new thread is created on each call that finds the setting on; its constructor
            // resets the idle clock, so dimming comes five seconds after this point unless a touch
            // intervenes.
            gamepadFadeoutThread = new GamepadFadeoutThread();
            gamepadFadeoutThread.start();
        } else {
            stopGamepadFadeoutThread();
            Log.d(TAG, "**************FadeOut OFF");
        }
    }

    /**
     * This queues a fade-in before halting and also restores the pad on the UI thread, since the
     * thread may exit before it acts on the request.
     */
    private static void stopGamepadFadeoutThread() {
        Log.d(TAG, "stopGamepadFadeoutThread");
        // With no thread this does nothing, so Pause, stopSession and every first-finger down can
        // call it without checks.
        if (gamepadFadeoutThread != null) {
            if (gamepadFadeoutThread .isFadeouted()) {
                gamepadFadeoutThread.fadein();
                mFragmentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        gamepadView.getBackground().setAlpha(255);
                        customLayout.setAlpha(1.0f);
                    }
                });
            }
            // halt only sets a flag that the thread sees within one 100 ms sleep; clearing the
            // field makes touch handling treat the pad as undimmed at once.
            gamepadFadeoutThread.halt();
            gamepadFadeoutThread = null;
        }
    }

	/**
	 * Ends fading for the session, restoring full opacity if dimmed; held stick, dpad and button
	 * records are left untouched.
	 */
	public static void stopSession() {
		Log.d("stopSession(StreamingMode)");
		stopGamepadFadeoutThread();
	}

	/**
	 * A click on a dimmed pad only queues the fade-in and restarts the idle clock; otherwise it
	 * does nothing.
	 */
	public static void Click(View v) {
		if (gamepadFadeoutThread != null && gamepadFadeoutThread.isFadeouted()) {
			// 半透明状態の時はタッチイベントを捨てる
			gamepadFadeoutThread.fadein();
			lastTouchMilliSeconds = System.currentTimeMillis();
			return;
		}
	}

	/**
	 * Entry point for every touch. The handler is stored first because all send paths post through
	 * it. While the pad is dimmed the event is consumed with true and only wakes the pad;
	 * otherwise the masked action picks a helper and the method returns false. With gamepadOn
	 * false every touch becomes a mouse message.
	 */
	public static boolean onTouchEvent(Handler handler,MotionEvent event,boolean gamepadOn) {
		mhandler = handler;
		if (gamepadFadeoutThread != null && gamepadFadeoutThread.isFadeouted()) {
			// 半透明状態の時はタッチイベントを捨てる
			gamepadFadeoutThread.fadein();
			lastTouchMilliSeconds = System.currentTimeMillis();
			return true;
		}

		int action = event.getAction();
		int pointer = -1;
		switch ((action & MotionEvent.ACTION_MASK)) {
		case MotionEvent.ACTION_DOWN: // 最初の指
			onActionDown(event,gamepadOn);
			// A finger down stops the fade thread so the pad does not dim while touched, and
			// gamepadFadeoutCount arms the restart for the last lift.
			stopGamepadFadeoutThread();
			gamepadFadeoutCount = 1;
			break;
		case MotionEvent.ACTION_UP: // 最後の指
			onActionUp(event,gamepadOn);
			// Fading resumes only in gamepad mode and only after a recorded first-finger down, so
			// mouse-only touches never start the thread here.
			if(gamepadOn == true) {
				if (gamepadFadeoutCount != 0) {
					gamepadFadeoutCount = 0;
					startGamepadFadeoutThread(gamepadOn);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 二本目以降の指
			onActionPointerDown(event,gamepadOn);
			break;
		case MotionEvent.ACTION_POINTER_UP: // 最後以外の指
			onActionPointerUp(event,gamepadOn);
			break;
		case MotionEvent.ACTION_MOVE: // 指の移動
			onActionMove(event,gamepadOn);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture releases every held control at once, since no per-finger up
			// events follow a cancel.
			keyDownCanel();
			if(gamepadOn == true) {
				if (gamepadFadeoutCount != 0) {
					gamepadFadeoutCount = 0;
					startGamepadFadeoutThread(gamepadOn);
				}
			}
			break;
		}
		return false;
	}

	// Defined batch processing of multiple input by swapping the parameter
	private static void onActionDown(MotionEvent event,boolean gamepadOn) {
		// ACTION_DOWN and ACTION_UP concern the single finger at index 0, so the unindexed getX
		// and getY give its position; the id, not the index, keys the state arrays.
		int id = event.getPointerId(0);
		int x = (int)event.getX();
		int y = (int)event.getY();

		handleOnScreenGamepadDown(x, y, id,gamepadOn);
	}

	private static void onActionPointerDown(MotionEvent event,boolean gamepadOn) {
		// getActionIndex names the finger that changed; its index can differ from its id once
		// other fingers have lifted.
		final int pointerIndex = event.getActionIndex();
		int id = event.getPointerId(pointerIndex);
		int x = (int)event.getX(pointerIndex);
		int y = (int)event.getY(pointerIndex);

		handleOnScreenGamepadDown(x, y, id,gamepadOn);
	}

	private static void onActionMove(MotionEvent event,boolean gamepadOn) {
		// A move event carries every finger, so each one is re-evaluated; unchanged values are
		// filtered inside the move handler.
		for(int i = 0; i < event.getPointerCount(); i++) {
			int id = event.getPointerId(i);
			int x = (int)event.getX(i);
			int y = (int)event.getY(i);

			handleOnScreenGamepadMove(x, y, id,gamepadOn);
		}
	}

	private static void onActionPointerUp(MotionEvent event,boolean gamepadOn) {
		final int pointerIndex = event.getActionIndex();
		int id = event.getPointerId(pointerIndex);
		int x = (int)event.getX(pointerIndex);
		int y = (int)event.getY(pointerIndex);

		handleOnScreenGamepadUp(x, y, id,gamepadOn);
	}

	private static void onActionUp(MotionEvent event,boolean gamepadOn) {
		int id = event.getPointerId(0);
		int x = (int)event.getX();
		int y = (int)event.getY();

		handleOnScreenGamepadUp(x, y, id,gamepadOn);
	}

	/**
	 * Decides what a new finger touches, in fixed priority: dpad circle, then stick rectangles,
	 * then buttons, then the mouse. Each branch sends its press and records the control against
	 * the pointer id, so later moves and lifts return to it. With gamepadOn false every touch
	 * becomes a left mouse press.
	 */
	private static void handleOnScreenGamepadDown(int x, int y, int pointerId,boolean gamepadOn) {
		int value;
		Log.d("handleOnScreenGamepadDown");
		// The idle clock restarts for every down, including mouse touches and those dropped for a
		// high pointer id.
		lastTouchMilliSeconds = System.currentTimeMillis();
		if(pointerId >= MAX_POINTERS) {
			return;
		}
		if(gamepadOn == true) {
			//Dパッド
			value = getDpadValue(x, y);
			// A press inside the dead zone sends DPAD_CENTER (-1) with the down flag and still
			// records the finger as holding the dpad, so a later slide outward turns into a
			// direction.
			if (value >= DPAD_CENTER) {
				Log.d("handleOnScreenGamepadDown DPAD_CENTER");
				switchDpadImage(value, TAP);
				Bundle bundle = new Bundle();
				int sendvalue[] ={0,0};
				sendvalue[0] = (value);
				sendvalue[1] = 1;
				bundle.putIntArray(MESSAGE_KEY,sendvalue);
				Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
				msg.setData(bundle);
				mhandler.sendMessage(msg);
				dpadIndex[pointerId] = (value);
				// Dpad and button presses vibrate; stick touches do not.
				vibration();
				return;
			}
			//アナログボタン
			value = getAnalogValue(x, y);
			if (value >= ANALOGL_CENTER ) {
				Log.d("handleOnScreenGamepadDown ANALOGL_CENTER");
				if(analogModeType == ANALOGMODE_NORMAL ) {
					switchAnalogImage(value, TAP);
				}
				// A touch in a dead zone records nothing for the finger. In move mode the left
				// stick's center sends a mode-change key press, released by the matching branch of
				// the up handler.
				if (ANALOGR_CENTER >= value) {
					if( analogModeType == ANALOGMODE_MOVE && value == ANALOGL_CENTER ) {
						Bundle bundle = new Bundle();
						int sendvalue[] ={0,0};
						sendvalue[0] = (MESSAGE_TYPE_MODECHG);
						sendvalue[1] = 1;
						bundle.putIntArray(MESSAGE_KEY,sendvalue);
						Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
					}
					return;
				}

				// Several flags can be set together when stick rectangles overlap; each block
				// below then handles its own stick.
				int analogflag = value & 0xff00;
				int sendx = 0;
				int sendy = 0;
//analogrIndex Check
				if( ( analogflag & RESOURCEID_ANALOGR ) != 0 ) {
					// In move mode the right stick only moves its reference center to the finger:
					// no value is sent and the finger's analogrIndex stays unset, so until a move
					// records a value a lift falls to the up handler's position test.
					if( analogModeType == ANALOGMODE_MOVE ) {
						analogrCentFX = x;
						analogrCentFY = y;
						return;
					}

					int tmpx = x - analogrCenterX;
					int tmpy = y - analogrCenterY;
					// Example with the 200 px view from START_PADDINGLX: a touch 25 px right of
					// and 10 px above center gives 25 * 65535 / 50 = 32767 and -10 * 65535 / 50 =
					// -13107.
					sendx = tmpx*ANALOG_MAX_DATA/(analogrCenterX-analogrStartX - START_PADDINGRX);
					sendy = tmpy*ANALOG_MAX_DATA/(analogrCenterY-analogrStartY - START_PADDINGRY);
					Bundle bundle = new Bundle();
					int sendvalue[] ={0,0};
					sendvalue[0] = (sendx);
					sendvalue[1] = (sendy);
					bundle.putIntArray(MESSAGE_KEY,sendvalue);
					Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
					msg.setData(bundle);
					mhandler.sendMessage(msg);
					// The shared flag and the stored pair together mark this finger as the right
					// stick's owner for clamping and for the release.
					analogrflag = true;
					analogrIndex[pointerId][ANALOG_X] = sendx;
					analogrIndex[pointerId][ANALOG_Y] = sendy;
				}
				// The same scaling with the second stick's own center and padding, sent under the
				// first right stick's message type.
				if( ( analogflag & RESOURCEID_ANALOGR2 ) != 0 ) {
					if( analogModeType == ANALOGMODE_MOVE ) {
						analogr2CentFX = x;
						analogr2CentFY = y;
						return;
					}

					int tmpx = x - analogr2CenterX;
					int tmpy = y - analogr2CenterY;
					sendx = tmpx*ANALOG_MAX_DATA/(analogr2CenterX-analogr2StartX - START_PADDINGR2X);
					sendy = tmpy*ANALOG_MAX_DATA/(analogr2CenterY-analogr2StartY - START_PADDINGR2Y);
					Bundle bundle = new Bundle();
					int sendvalue[] ={0,0};
					sendvalue[0] = (sendx);
					sendvalue[1] = (sendy);
					bundle.putIntArray(MESSAGE_KEY,sendvalue);
					Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
					msg.setData(bundle);
					mhandler.sendMessage(msg);
					analogr2flag = true;
					analogr2Index[pointerId][ANALOG_X] = sendx;
					analogr2Index[pointerId][ANALOG_Y] = sendy;
				}
				// In move mode the left stick re-centers at the finger and sends a mode-change key
				// press; stick values then come only from later moves.
				if( ( analogflag & RESOURCEID_ANALOGL ) != 0 ) {
					if( analogModeType == ANALOGMODE_MOVE ) {
						analoglCentFX = x;
						analoglCentFY = y;

						Bundle bundle = new Bundle();
						int sendvalue[] ={0,0};
						sendvalue[0] = (MESSAGE_TYPE_MODECHG);
						sendvalue[1] = 1;
						bundle.putIntArray(MESSAGE_KEY,sendvalue);
						Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
						msg.setData(bundle);
						mhandler.sendMessage(msg);

						return;
					}

					int tmpx = x - analoglCenterX;
					int tmpy = y - analoglCenterY;
					sendx = tmpx*ANALOG_MAX_DATA/(analoglCenterX-analoglStartX - START_PADDINGLX);
					sendy = tmpy*ANALOG_MAX_DATA/(analoglCenterY-analoglStartY - START_PADDINGLY);
					Bundle bundle = new Bundle();
					int sendvalue[] ={0,0};
					sendvalue[0] = (sendx);
					sendvalue[1] = (sendy);
					bundle.putIntArray(MESSAGE_KEY,sendvalue);
					Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
					msg.setData(bundle);
					mhandler.sendMessage(msg);
					analoglflag = true;
					analoglIndex[pointerId][ANALOG_X] = sendx;
					analoglIndex[pointerId][ANALOG_Y] = sendy;
				}
				return;
			}
		// Gamepad side
			value = getGamebuttonIndex(x, y);
			if (value >= 0) {//GAMEBUTTON_OUT_RANGE
				Log.d("handleOnScreenGamepadDown getGamebuttonIndex");
				switchGamebuttonImage(value, TAP);
				Bundle bundle = new Bundle();
				int sendvalue[] ={0,0};
				// The button's value picks the message: Integer.MAX_VALUE goes out under
				// MESSAGE_TYPE_MODECHG and is followed by keyDownCanel, which releases every held
				// control; any other value is a key press.
				sendvalue[0] = (gameButtons[value].getValue());
				sendvalue[1] = 1;
				bundle.putIntArray(MESSAGE_KEY,sendvalue);
				if( sendvalue[0] == Integer.MAX_VALUE ) {
					Message msg = mhandler.obtainMessage(MESSAGE_TYPE_MODECHG);
					msg.setData(bundle);
					mhandler.sendMessage(msg);
					keyDownCanel();
				} else {
					Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
					msg.setData(bundle);
					mhandler.sendMessage(msg);
				}

				// Recorded after keyDownCanel, so the pressed button stays held for this finger
				// even in the mode-change case.
				gameButtonIndex[pointerId] = (value);

				vibration();
				return;
			}
		}

		Log.d("handleOnScreenGamepadDown else");
		Bundle bundle = new Bundle();
		// No control claimed the touch: a left mouse press at the raw touch coordinates, with 1 in
		// the third slot for down.
		int sendvalue[] ={0,0,0};
		sendvalue[0] = (x);
		sendvalue[1] = (y);
		sendvalue[2] = 1;
		bundle.putIntArray(MESSAGE_KEY,sendvalue);
		Message msg = mhandler.obtainMessage(MESSAGE_TYPE_MOUSE_BUTTONL);
		msg.setData(bundle);
		mhandler.sendMessage(msg);
		return;
	}

	/**
	 * Follows each finger already on a control. A finger on the dpad stays with the dpad even off
	 * its circle, a finger on a stick is clamped to that stick's rectangle, and a finger on a
	 * button may slide to another. Other fingers, and every finger when gamepadOn is false,
	 * produce a mouse position message.
	 */
	private static void handleOnScreenGamepadMove(int x, int y, int pointerId,boolean gamepadOn) {
		int value;
		int b_index;
		lastTouchMilliSeconds = System.currentTimeMillis();
		if(pointerId >= MAX_POINTERS) {
			return;
		}
		if(gamepadOn == true) {
			//Dパッド
			if (dpadIndex[pointerId] >= DPAD_CENTER) {
				value = getDpadValue(x, y);
				// Leaving the circle or entering the dead zone sends the centered code with the up
				// flag but keeps the finger on the dpad as DPAD_CENTER, and this repeats on each
				// move while it stays there; sliding back in picks a direction again.
				if (value < 0) {
					switchDpadImage(value, RELEASE);
					Bundle bundle = new Bundle();
					int sendvalue[] ={0,0};
					sendvalue[0] = (-1);
					sendvalue[1] = 0;
					bundle.putIntArray(MESSAGE_KEY,sendvalue);
					Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
					msg.setData(bundle);
					mhandler.sendMessage(msg);
					dpadIndex[pointerId] = DPAD_CENTER;
					return;
				}
				// Only a change of direction is sent; moves within one 90-degree sector produce no
				// message.
				if (value != dpadIndex[pointerId]) {
					switchDpadImage(value, TAP);
					Bundle bundle = new Bundle();
					int sendvalue[] ={0,0};
					sendvalue[0] = (value);
					sendvalue[1] = 1;
					bundle.putIntArray(MESSAGE_KEY,sendvalue);
					Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
					msg.setData(bundle);
					mhandler.sendMessage(msg);
					dpadIndex[pointerId] = (value);
					return;
				}

				return;
			}

			// Clamping keeps a holding finger inside its stick's rectangle so dragging past the
			// edge holds the edge value: with the rectangle spanning x 100 to 300, x 350 becomes
			// 300. A finger not recorded on the stick is not clamped.
			if(analoglflag == true && analoglIndex[pointerId][ANALOG_X] != ANALOG_OUT_RANGE){
				if( analoglStartX > x ) {
					x = analoglStartX;
				}
				if( analoglStartY > y ) {
					y = analoglStartY;
				}
				if( analoglEndX < x ) {
					x = analoglEndX;
				}
				if( analoglEndY < y ) {
					y = analoglEndY;
				}
			}

			if(analogrflag == true && analogrIndex[pointerId][ANALOG_X] != ANALOG_OUT_RANGE){
				if( analogrStartX > x ) {
					x = analogrStartX;
				}
				if( analogrStartY > y ) {
					y = analogrStartY;
				}
				if( analogrEndX < x ) {
					x = analogrEndX;
				}
				if( analogrEndY < y ) {
					y = analogrEndY;
				}
			}

			if(analogr2flag == true && analogr2Index[pointerId][ANALOG_X] != ANALOG_OUT_RANGE){
				if( analogr2StartX > x ) {
					x = analogr2StartX;
				}
				if( analogr2StartY > y ) {
					y = analogr2StartY;
				}
				if( analogr2EndX < x ) {
					x = analogr2EndX;
				}
				if( analogr2EndY < y ) {
					y = analogr2EndY;
				}
			}

			value = getAnalogValue(x, y);
			Log.d("handleOnScreenGamepadUp analogValue = " + Integer.toString(value));
			// A pointer holding a button releases it on entering a stick's rectangle.
			if (value >= ANALOGL_CENTER && gameButtonIndex[pointerId] >= 0) {
				handleOnScreenGamepadUp(x, y, pointerId,gamepadOn);
			}
			// This branch needs no prior record: any finger not on the dpad, even one that began
			// as a mouse drag, starts driving a stick when it enters the rectangle, and
			// displacement is taken from the CentF pair, so in move mode it is relative to the
			// touch-down point.
			if (value >= ANALOGL_CENTER ) {
				if(analogModeType == ANALOGMODE_NORMAL ) {
					switchAnalogImage(value, TAP);
				}

				// In a dead zone nothing is sent and the finger's stored pair is kept, so the next
				// move out of it compares against that pair.
				if (ANALOGR_CENTER >= value) {
					return;
				}

				int analogflag = value & 0xff00;
				int sendx = 0;
				int sendy = 0;
//analogrIndex
				if( ( analogflag & RESOURCEID_ANALOGR ) != 0 ) {

					int tmpx = x - analogrCentFX;
					int tmpy = y - analogrCentFY;
					sendx = tmpx*ANALOG_MAX_DATA/(analogrCenterX-analogrStartX - START_PADDINGRX);
					sendy = tmpy*ANALOG_MAX_DATA/(analogrCenterY-analogrStartY - START_PADDINGRY);
					// Sending only on change keeps a still finger from flooding the handler;
					// storing the pair also makes a finger that entered from outside the stick's
					// owner.
					if(sendx != analogrIndex[pointerId][ANALOG_X] || sendy != analogrIndex[pointerId][ANALOG_Y]) {
						Bundle bundle = new Bundle();
						int sendvalue[] ={0,0};
						sendvalue[0] = (sendx);
						sendvalue[1] = (sendy);
						bundle.putIntArray(MESSAGE_KEY,sendvalue);
						Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
						analogrIndex[pointerId][ANALOG_X] = sendx;
						analogrIndex[pointerId][ANALOG_Y] = sendy;
						analogrflag = true;
					}
				}
				if( ( analogflag & RESOURCEID_ANALOGR2 ) != 0 ) {

					int tmpx = x - analogr2CentFX;
					int tmpy = y - analogr2CentFY;
					sendx = tmpx*ANALOG_MAX_DATA/(analogr2CenterX-analogr2StartX - START_PADDINGR2X);
					sendy = tmpy*ANALOG_MAX_DATA/(analogr2CenterY-analogr2StartY - START_PADDINGR2Y);

					if(sendx != analogr2Index[pointerId][ANALOG_X] || sendy != analogr2Index[pointerId][ANALOG_Y]) {
						Bundle bundle = new Bundle();
						int sendvalue[] ={0,0};
						sendvalue[0] = (sendx);
						sendvalue[1] = (sendy);
						bundle.putIntArray(MESSAGE_KEY,sendvalue);
						Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
						analogr2Index[pointerId][ANALOG_X] = sendx;
						analogr2Index[pointerId][ANALOG_Y] = sendy;
						analogr2flag = true;
					}
				}
				if( ( analogflag & RESOURCEID_ANALOGL ) != 0 ) {

//analoglIndex
					int tmpx = x - analoglCentFX;
					int tmpy = y - analoglCentFY;
					sendx = tmpx*ANALOG_MAX_DATA/(analoglCenterX-analoglStartX - START_PADDINGLX);
					sendy = tmpy*ANALOG_MAX_DATA/(analoglCenterY-analoglStartY - START_PADDINGLY);

					if(sendx != analoglIndex[pointerId][ANALOG_X] || sendy != analoglIndex[pointerId][ANALOG_Y]) {
						Bundle bundle = new Bundle();
						int sendvalue[] ={0,0};
						sendvalue[0] = (sendx);
						sendvalue[1] = (sendy);
						Log.d("X value = " + Integer.toString(sendx) + "Y value = " + Integer.toString(sendy));
						bundle.putIntArray(MESSAGE_KEY,sendvalue);
						Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
						analoglIndex[pointerId][ANALOG_X] = sendx;
						analoglIndex[pointerId][ANALOG_Y] = sendy;
						analoglflag = true;
					}
				}
				return;
			}

			// A finger leaving its button releases it; landing on another button presses that one
			// through the down handler, which also vibrates. Sliding off onto no button only
			// releases.
			if (gameButtonIndex[pointerId] >= 0) {
				b_index = getGamebuttonIndex(x, y);
				if (b_index != gameButtonIndex[pointerId]) {
					handleOnScreenGamepadUp(x, y, pointerId,gamepadOn);
					if (b_index >= 0) {
						handleOnScreenGamepadDown(x, y, pointerId,gamepadOn);
					}
				}
				return;
			}
		}

		// Mouse drag: position only, with no button state.
		Bundle bundle = new Bundle();
		int sendvalue[] ={0,0};
		sendvalue[0] = (x);
		sendvalue[1] = (y);
		bundle.putIntArray(MESSAGE_KEY,sendvalue);
		Message msg = mhandler.obtainMessage(MESSAGE_TYPE_MOUSE_POS);
		msg.setData(bundle);
		mhandler.sendMessage(msg);
		return;
	}

	/**
	 * Releases whatever the finger held: recorded sticks first, then a stick rectangle under the
	 * lift point, then the dpad and buttons, and otherwise a left mouse release. Each branch
	 * returns after sending, so one lift releases one control.
	 */
	private static void handleOnScreenGamepadUp(int x, int y, int pointerId,boolean gamepadOn) {
		int value;
		Log.d("handleOnScreenGamepadUp");
		lastTouchMilliSeconds = System.currentTimeMillis();
		if(pointerId >= MAX_POINTERS) {
			return;
		}
		if(gamepadOn == true) {
			// Recorded sticks are checked before position, so a held stick is released wherever
			// the finger lifts.
			if(analoglIndex[pointerId][ANALOG_X] != ANALOG_OUT_RANGE ){
				Log.d("handleOnScreenGamepadUp analoglflag");
				if( analogModeType == ANALOGMODE_NORMAL ) {
					switchAnalogImage(RESOURCEID_ANALOGL, RELEASE);
				}

				Bundle bundle = new Bundle();
				int sendvalue[] ={0,0};
				sendvalue[0] = (MESSAGE_TYPE_MODECHG);
				sendvalue[1] = 0;
				bundle.putIntArray(MESSAGE_KEY,sendvalue);
				Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
				msg.setData(bundle);
				mhandler.sendMessage(msg);
				// The centered value is posted at least 100 ms after the mode-change release, and
				// the calling thread is blocked for that time.
				try
				{
					Thread.sleep(100);
				}catch(InterruptedException e)
				{
				}
				Bundle bundle1 = new Bundle();
				int sendvalue1[] ={0,0};
				sendvalue1[0] = (0);
				sendvalue1[1] = (0);
				bundle1.putIntArray(MESSAGE_KEY,sendvalue1);
				Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
				msg1.setData(bundle1);
				mhandler.sendMessage(msg1);

				// Only this finger's record is cleared, but the shared flag drops for every finger
				// on the left stick.
				analoglflag = false;
				analoglIndex[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
				analoglIndex[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
				return;
			}

			// A right stick release is a single centered value; no mode-change key is involved.
			if(analogrIndex[pointerId][ANALOG_X] != ANALOG_OUT_RANGE ){
				Log.d("handleOnScreenGamepadUp analogrflag");
				if( analogModeType == ANALOGMODE_NORMAL ) {
					switchAnalogImage(RESOURCEID_ANALOGR, RELEASE);
				}

				Bundle bundle1 = new Bundle();
				int sendvalue1[] ={0,0};
				sendvalue1[0] = (0);
				sendvalue1[1] = (0);
				bundle1.putIntArray(MESSAGE_KEY,sendvalue1);
				Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
				msg1.setData(bundle1);
				mhandler.sendMessage(msg1);
				analogrflag = false;
				analogrIndex[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
				analogrIndex[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
				return;
			}
			// The second right stick shares MESSAGE_TYPE_ANALOGR and the right stick's image set.
			if(analogr2Index[pointerId][ANALOG_X] != ANALOG_OUT_RANGE ){
				Log.d("handleOnScreenGamepadUp analogrflag");
				if( analogModeType == ANALOGMODE_NORMAL ) {
					switchAnalogImage(RESOURCEID_ANALOGR, RELEASE);
				}

				Bundle bundle1 = new Bundle();
				int sendvalue1[] ={0,0};
				sendvalue1[0] = (0);
				sendvalue1[1] = (0);
				bundle1.putIntArray(MESSAGE_KEY,sendvalue1);
				Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
				msg1.setData(bundle1);
				mhandler.sendMessage(msg1);
				analogr2flag = false;
				analogr2Index[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
				analogr2Index[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
				return;
			}
			// A lift inside a stick rectangle ends in this block, so it never reaches the dpad,
			// button or mouse paths below, unless the pointer holds a button.
			value = getAnalogValue(x, y);
			if (value >= ANALOGL_CENTER && gameButtonIndex[pointerId] < 0) {
				Log.d("handleOnScreenGamepadUp ANALOGL_CENTER");
				if( analogModeType == ANALOGMODE_NORMAL ) {
					switchAnalogImage(value, RELEASE);
				}
				if (ANALOGR_CENTER >= value) {
					// The left stick's center in move mode sent the mode-change key-down.
					if( analogModeType == ANALOGMODE_MOVE && value == ANALOGL_CENTER ) {
						Bundle bundle = new Bundle();
						int sendvalue[] ={0,0};
						sendvalue[0] = (MESSAGE_TYPE_MODECHG);
						sendvalue[1] = 0;
						bundle.putIntArray(MESSAGE_KEY,sendvalue);
						Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
					}
					return;
				}

				// Here the finger was not recorded on the stick, as after a move-mode touch-down
				// with no move; a lift on the live area still centers that stick, tested right,
				// then second right, then left.
				int analogflag = value & 0xff00;
				if( (analogflag & RESOURCEID_ANALOGR) != 0 ) {
					Bundle bundle1 = new Bundle();
					int sendvalue1[] ={0,0};
					sendvalue1[0] = (0);
					sendvalue1[1] = (0);
					bundle1.putIntArray(MESSAGE_KEY,sendvalue1);
					Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
					msg1.setData(bundle1);
					mhandler.sendMessage(msg1);
					analogrflag = false;
					analogrIndex[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
					analogrIndex[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
					return;
				}
				if( (analogflag & RESOURCEID_ANALOGR2) != 0 ) {
					Bundle bundle1 = new Bundle();
					int sendvalue1[] ={0,0};
					sendvalue1[0] = (0);
					sendvalue1[1] = (0);
					bundle1.putIntArray(MESSAGE_KEY,sendvalue1);
					Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
					msg1.setData(bundle1);
					mhandler.sendMessage(msg1);
					analogr2flag = false;
					analogr2Index[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
					analogr2Index[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
					return;
				}

				if( (analogflag & RESOURCEID_ANALOGL) != 0 ) {
					Bundle bundle = new Bundle();
					int sendvalue[] ={0,0};
					sendvalue[0] = (MESSAGE_TYPE_MODECHG);
					sendvalue[1] = 0;
					bundle.putIntArray(MESSAGE_KEY,sendvalue);
					Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
					msg.setData(bundle);
					mhandler.sendMessage(msg);
					try
					{
						Thread.sleep(100);
					}catch(InterruptedException e)
					{
					}
					Bundle bundle1 = new Bundle();
					int sendvalue1[] ={0,0};
					sendvalue1[0] = (0);
					sendvalue1[1] = (0);
					bundle1.putIntArray(MESSAGE_KEY,sendvalue1);
					Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
					msg1.setData(bundle1);
					mhandler.sendMessage(msg1);
					analoglflag = false;
					analoglIndex[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
					analoglIndex[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
					return;
				}
			}

			// DPAD_CENTER counts as held here, so a finger that pressed the dead zone also gets
			// the release.
			if (dpadIndex[pointerId] > DPAD_OUT_RANGE) {
				Log.d("handleOnScreenGamepadUp DPAD_CENTER");
				switchDpadImage(dpadIndex[pointerId], RELEASE);
				Bundle bundle = new Bundle();
				int sendvalue[] ={0,0};
				sendvalue[0] = (DPAD_CENTER);
				sendvalue[1] = 0;
				bundle.putIntArray(MESSAGE_KEY,sendvalue);
				Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
				msg.setData(bundle);
				mhandler.sendMessage(msg);
				dpadIndex[pointerId] = DPAD_OUT_RANGE;
				return;
			}
			//ゲームボタン切り替え

			if (gameButtonIndex[pointerId] >= 0) {
				Log.d("handleOnScreenGamepadUp gameButtonIndex");
				// The released image is shown first; for the first release of a double-release
				// button the branch below turns it back to pressed.
				switchGamebuttonImage(gameButtonIndex[pointerId], RELEASE);
				gameButtons[gameButtonIndex[pointerId]].getValue();
				Bundle bundle = new Bundle();
				int sendvalue[] ={0,0};
				sendvalue[0] = (gameButtons[gameButtonIndex[pointerId]].getValue());
				sendvalue[1] = 0;

				// A mode-change button sends no release.
				if( sendvalue[0] != Integer.MAX_VALUE ) {
					// 0x7001xxxx buttons are sent on every second release
					if( ( ( sendvalue[0] ) & 0xffff0000 ) == 1879113728 ) {
						// The first release of such a button sends nothing and keeps the finger
						// recorded; the second sends the key release. Press, release, press,
						// release thus reaches the handler as press, press, release.
						if( Double_Flag != true ) {
							switchGamebuttonImage(gameButtonIndex[pointerId], TAP);
							Double_Flag = true;
						} else {
							Double_Flag = false;
							bundle.putIntArray(MESSAGE_KEY,sendvalue);
							Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
							msg.setData(bundle);
							mhandler.sendMessage(msg);
							gameButtonIndex[pointerId] = GAMEBUTTON_OUT_RANGE;
						}
					} else {
						bundle.putIntArray(MESSAGE_KEY,sendvalue);
						Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
						gameButtonIndex[pointerId] = GAMEBUTTON_OUT_RANGE;
					}
				}
				return;
			}
		}
		// Left mouse release at the lift point, with 0 in the third slot.
		Log.d("handleOnScreenGamepadUp else");
		Bundle bundle = new Bundle();
		int sendvalue[] ={0,0,0};
		sendvalue[0] = (x);
		sendvalue[1] = (y);
		sendvalue[2] = 0;
		bundle.putIntArray(MESSAGE_KEY,sendvalue);
		Message msg = mhandler.obtainMessage(MESSAGE_TYPE_MOUSE_BUTTONL);
		msg.setData(bundle);
		mhandler.sendMessage(msg);
		return;
	}
	/**
	 * Releases every stick, dpad and button held by any pointer. Buttons of the double-release
	 * group get a key-up here on either release, and each button index is cleared.
	 */
	private static void keyDownCanel() {
		// Each pointer whose right or second right record is set gets one shared centered ANALOGR
		// message, and both records and both flags are cleared together.
		int w_cnt = 0;
		for(w_cnt = 0; w_cnt < analogrIndex.length; w_cnt++)
		{
			if( analogrIndex[w_cnt][0] != ANALOG_OUT_RANGE  ||  analogrIndex[w_cnt][1] != ANALOG_OUT_RANGE  ||  analogr2Index[w_cnt][0] != ANALOG_OUT_RANGE  ||  analogr2Index[w_cnt][1] != ANALOG_OUT_RANGE ) {
				Bundle bundle1 = new Bundle();
				int sendvalue1[] ={0,0};
				sendvalue1[0] = (0);
				sendvalue1[1] = (0);
				bundle1.putIntArray(MESSAGE_KEY,sendvalue1);
				Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
				msg1.setData(bundle1);
				mhandler.sendMessage(msg1);
				analogrIndex[w_cnt][0] = ANALOG_OUT_RANGE;
				analogrIndex[w_cnt][1] = ANALOG_OUT_RANGE;
				analogr2Index[w_cnt][0] = ANALOG_OUT_RANGE;
				analogr2Index[w_cnt][1] = ANALOG_OUT_RANGE;
				analogrflag = false;
				analogr2flag = false;
			}
		}
		// As in the up handler DPAD_CENTER counts as held, and each released finger returns to
		// DPAD_OUT_RANGE.
		for(w_cnt = 0; w_cnt < dpadIndex.length; w_cnt++)
		{
			if (dpadIndex[w_cnt] >= DPAD_CENTER) {
				Log.d("handleOnScreenGamepadUp DPAD_CENTER");
				switchDpadImage(dpadIndex[w_cnt], RELEASE);
				Bundle bundle = new Bundle();
				int sendvalue[] ={0,0};
				sendvalue[0] = (DPAD_CENTER);
				sendvalue[1] = 0;
				bundle.putIntArray(MESSAGE_KEY,sendvalue);
				Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
				msg.setData(bundle);
				mhandler.sendMessage(msg);
				dpadIndex[w_cnt] = DPAD_OUT_RANGE;
			}
		}
	//ゲームボタン切り替え
		for(w_cnt = 0; w_cnt < gameButtonIndex.length; w_cnt++)
		{
			// Each held button is shown released and its index cleared, including the mode-change
			// value, which sends nothing.
			if (gameButtonIndex[w_cnt] >= 0) {
				Log.d("handleOnScreenGamepadUp gameButtonIndex");
				switchGamebuttonImage(gameButtonIndex[w_cnt], RELEASE);
				gameButtons[gameButtonIndex[w_cnt]].getValue();
				Bundle bundle = new Bundle();
				int sendvalue[] ={0,0};
				sendvalue[0] = (gameButtons[gameButtonIndex[w_cnt]].getValue());
				sendvalue[1] = 0;
				if( sendvalue[0] != Integer.MAX_VALUE ) {
					if( ( ( sendvalue[0] ) & 0xffff0000 ) == 1879113728 ) {
						if( Double_Flag != true ) {
							bundle.putIntArray(MESSAGE_KEY,sendvalue);
							Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
							msg.setData(bundle);
							mhandler.sendMessage(msg);
						} else {
							Double_Flag = false;
							bundle.putIntArray(MESSAGE_KEY,sendvalue);
							Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
							msg.setData(bundle);
							mhandler.sendMessage(msg);
						}
					} else {
						bundle.putIntArray(MESSAGE_KEY,sendvalue);
						Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
						msg.setData(bundle);
						mhandler.sendMessage(msg);
					}
				}
				gameButtonIndex[w_cnt] = GAMEBUTTON_OUT_RANGE;
			}
		}
		for(w_cnt = 0; w_cnt < analoglIndex.length; w_cnt++)
		{
			// Each pointer with a left stick record gets the mode-change release, a 100 ms pause
			// on the calling thread and a centered value, so the pauses add up per recorded
			// pointer.
			if( analoglIndex[w_cnt][0] != ANALOG_OUT_RANGE  ||  analoglIndex[w_cnt][1] != ANALOG_OUT_RANGE ) {

				Bundle bundle = new Bundle();
				int sendvalue[] ={0,0};
				sendvalue[0] = (MESSAGE_TYPE_MODECHG);
				sendvalue[1] = 0;
				bundle.putIntArray(MESSAGE_KEY,sendvalue);
				Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
				msg.setData(bundle);
				mhandler.sendMessage(msg);
				try
				{
					Thread.sleep(100);
				}catch(InterruptedException e)
				{
				}
				Bundle bundle1 = new Bundle();
				int sendvalue1[] ={0,0};
				sendvalue1[0] = (0);
				sendvalue1[1] = (0);
				bundle1.putIntArray(MESSAGE_KEY,sendvalue1);
				Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
				msg1.setData(bundle1);
				mhandler.sendMessage(msg1);

				analoglflag = false;
				analoglIndex[w_cnt][0] = ANALOG_OUT_RANGE;
				analoglIndex[w_cnt][1] = ANALOG_OUT_RANGE;
			}
		}
	}

	/**
	 * Maps a touch to a dpad code from its offset to the measured center: outside the radius
	 * DPAD_OUT_RANGE, inside the dead zone DPAD_CENTER, else one of four 90-degree sectors.
	 * Example: center (200, 600) and touch (260, 590) give offsets 60 and -10, squared distance
	 * 3700 inside 10000 and above 312, atan(-1/6) about -0.17 rad, so 9000, right.
	 */
	private static int getDpadValue(int x, int y) {
		int posX = x - dpadCenterX;
		int posY = y - dpadCenterY;
		int value;
		if ((posX * posX + posY * posY) > mHalfSizePow2) {
			return DPAD_OUT_RANGE;
		}

		if ((posX * posX + posY * posY) < mDeadzone) {
			return DPAD_CENTER;
		}

		value = DPAD_OUT_RANGE;
		if (posX > 0) {
			double rads = Math.atan((double) posY / posX);
			// The bounds are plus and minus pi/4, 45 degrees; screen y grows downward, so a
			// negative angle with posX positive means above the center.
			if (rads <= -0.78539816339744827) {
				value = 0;
			} else if (rads <= 0.78539816339744827) {
				value = 9000;
			} else {
				value = 18000;
			}
		} else if (posX < 0) {
			// With posX negative the ratio flips sign: a finger up and left gives a positive
			// ratio, so large positive angles mean up and large negative ones mean down.
			double rads = Math.atan((double) posY / posX);
			if (rads <= -0.78539816339744827) {
				value = 18000;
			} else if (rads <= 0.78539816339744827) {
				value = 27000;
			} else {
				value = 0;
			}
		} else if (posY > 0) {
			value = 18000;
		} else {
			value = 0;
		}

		return value;
	}

	/**
	 * アナログのボタン選択
	 */
	private static int getAnalogValue(int x, int y) {
		// Finds which stick rectangles hold the point and returns ANALOG_OUT_RANGE when none does,
		// a center code in a dead zone, or else the flag bits of the holding rectangles plus one
		// of eight 45-degree direction indexes from the offset to that stick's CentF center.
		int poslX = x - analoglCentFX;
		int poslY = y - analoglCentFY;
		int posrX = x - analogrCentFX;
		int posrY = y - analogrCentFY;
		int posr2X = x - analogr2CentFX;
		int posr2Y = y - analogr2CentFY;

		int posX = 0;//DPADの角度計算に使用する値
		int posY = 0;
		int value = ANALOGL_CENTER;
		int exit_flag = 0;
		int w_analog_type = 0;
// Exceptional processing
		int w_l = ((poslX * poslX) + (poslY * poslY));
		int w_r = ((posrX * posrX) + (posrY * posrY));
		int w_r2 = ((posr2X * posr2X) + (posr2Y * posr2Y));

		w_analog_type |= RESOURCEID_ANALOGR;
		w_analog_type |= RESOURCEID_ANALOGL;
		w_analog_type |= RESOURCEID_ANALOGR2;
		// Each rectangle that excludes the point clears its flag and sets one exit bit; 7 means
		// all three excluded.
		if( x < analoglStartX || analoglEndX < x || y < analoglStartY || analoglEndY < y ) {
			exit_flag |= 1;
			w_analog_type &= ~RESOURCEID_ANALOGL;
		}
		if( x < analogrStartX || analogrEndX < x || y < analogrStartY || analogrEndY < y ) {
			exit_flag |= 2;
			w_analog_type &= ~RESOURCEID_ANALOGR;
		}
		if( x < analogr2StartX || analogr2EndX < x || y < analogr2StartY || analogr2EndY < y ) {
			exit_flag |= 4;
			w_analog_type &= ~RESOURCEID_ANALOGR2;
		}

		if( exit_flag >= 7 ) {
			return ANALOG_OUT_RANGE;
		}

		// posX and posY are taken only when exactly one flag survives; with overlapping rectangles
		// they stay 0 and the direction falls to the final branch, up.
		if( w_analog_type == RESOURCEID_ANALOGL ) {
			posX = poslX;
			posY = poslY;
		}
		if( w_analog_type == RESOURCEID_ANALOGR ) {
			posX = posrX;
			posY = posrY;
		}
		if( w_analog_type == RESOURCEID_ANALOGR2 ) {
			posX = posr2X;
			posY = posr2Y;
		}
		// An unmeasured stick keeps a zero dead zone, which no squared distance is below, so it
		// cannot claim a center. Left is tested first, so a point in both left and right dead
		// zones reports the left one.
		if( w_l < analoglmDeadzone ) {
			return ANALOGL_CENTER;
		}

		if( w_r < analogrmDeadzone ) {
			return ANALOGR_CENTER;
		}
		if( w_r2 < analogr2mDeadzone ) {
			return ANALOGR_CENTER;
		}
		value = w_analog_type;
		// Bounds at plus and minus pi/8 and 3pi/8 split each half-plane into five sectors, with
		// straight up and down shared. Example: offset (40, -40) gives atan(-1) = -pi/4, between
		// -3pi/8 and -pi/8, so right-up; on the left stick that is 0x0100 | 4 = 260.
		if (posX > 0) {
			double rads = Math.atan((double) posY / posX);
			if (rads <= -1.1780972450961724) {
				value |= RESOURCEID_ANALOG_UP;
			} else if ( rads <= -0.39269908169872414 ) {
				value |= RESOURCEID_ANALOG_RIGHT_UP;
			} else if (rads <= 0.39269908169872414) {
				value |= RESOURCEID_ANALOG_RIGHT;
			} else if (rads <= 1.1780972450961724) {
				value |= RESOURCEID_ANALOG_RIGHT_DOWN;
			} else {
				value |= RESOURCEID_ANALOG_DOWN;
			}
		} else if (posX < 0) {
			double rads = Math.atan((double) posY / posX);
			if (rads <= -1.1780972450961724) {
				value |= RESOURCEID_ANALOG_DOWN;
			} else if ( rads <= -0.39269908169872414 ) {
				value |= RESOURCEID_ANALOG_LEFT_DOWN;
			} else if (rads <= 0.39269908169872414) {
				value |= RESOURCEID_ANALOG_LEFT;
			} else if (rads <= 1.1780972450961724) {
				value |= RESOURCEID_ANALOG_LEFT_UP;
			} else {
				value |= RESOURCEID_ANALOG_UP;
			}
		} else if (posY > 0) {
			value |= RESOURCEID_ANALOG_DOWN;
		} else {
			value |= RESOURCEID_ANALOG_UP;
		}

		return value;
	}

	/**
	 * Returns the first button in table order whose inclusive rectangle holds the point, so
	 * overlapping buttons resolve to the earlier row, or GAMEBUTTON_OUT_RANGE when none does.
	 */
	private static int getGamebuttonIndex(int x, int y) {
		for (int i=0; i < buttonTable_length; i++) {
			if (gameButtons[i].inArea(x, y)) {
				return i;
			}
		}
		return GAMEBUTTON_OUT_RANGE;
	}

	/**
	 * Re-enables all four dpad images, then on a press disables the one or two matching the angle;
	 * codes with no case, such as DPAD_CENTER, leave all four enabled.
	 */
	private static  void switchDpadImage(int value, boolean release) {
		for (int id : dpadResourceId) {
			ImageView imageView = (ImageView)customLayout.findViewById(id);
			imageView.setEnabled(true);
		}

		if(!release) {
			switch (value) {
			case 0:
				ImageView up = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP] );
				up.setEnabled(TAP);
				break;
			case 18000:
				ImageView down = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN] );
				down.setEnabled(TAP);
				break;
			case 9000:
				ImageView right = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT] );
				right.setEnabled(TAP);
				break;
			case 27000:
				ImageView left = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT] );
				left.setEnabled(TAP);
				break;
			case 4500:
				ImageView up_rignt_1 = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP] );
				up_rignt_1.setEnabled(TAP);
				ImageView up_rignt_2 = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT] );
				up_rignt_2.setEnabled(TAP);
				break;
			case 13500:
				ImageView down_rignt_1 = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT] );
				down_rignt_1.setEnabled(TAP);
				ImageView down_rignt_2 = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN] );
				down_rignt_2.setEnabled(TAP);
				break;
			case 22500:
				ImageView left_down_1 = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT] );
				left_down_1.setEnabled(TAP);
				ImageView left_down_2 = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN] );
				left_down_2.setEnabled(TAP);
				break;
			case 31500:
				ImageView left_up_1 = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT] );
				left_up_1.setEnabled(TAP);
				ImageView left_up_2 = (ImageView)customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP] );
				left_up_2.setEnabled(TAP);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Only the right (0x0200) and left (0x0100) image sets are touched; the second right stick's
	 * flag changes no image. On a press the low byte picks the direction image, while release
	 * calls pass a bare flag and just re-enable that set.
	 */
	private static  void switchAnalogImage(int value, boolean release) {
		int analogvalue = value & 0xff;

		if( ( value & RESOURCEID_ANALOGR ) != 0 ) {
			for (int id : analogrResourceId) {
				ImageView imageView = (ImageView)customLayout.findViewById(id);
				if(imageView != null ) {
					imageView.setEnabled(true);
				}
			}
		}
		if( ( value & RESOURCEID_ANALOGL ) != 0 ) {
			for (int id : analoglResourceId) {
				ImageView imageView = (ImageView)customLayout.findViewById(id);
				if(imageView != null ) {
					imageView.setEnabled(true);
				}
			}
		}

		if(!release) {
			switch (analogvalue) {
			case RESOURCEID_ANALOG_UP:
				if( ( value & RESOURCEID_ANALOGR ) != 0 ) {
					ImageView up = (ImageView)customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_UP] );
					up.setEnabled(TAP);
				}
				if( ( value & RESOURCEID_ANALOGL ) != 0 ) {
					ImageView up_l = (ImageView)customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_UP] );
					up_l.setEnabled(TAP);
				}
				break;
			case RESOURCEID_ANALOG_DOWN:
				if( ( value & RESOURCEID_ANALOGR ) != 0 ) {
					ImageView down = (ImageView)customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_DOWN] );
					down.setEnabled(TAP);
				}
				if( ( value & RESOURCEID_ANALOGL ) != 0 ) {
					ImageView down_l = (ImageView)customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_DOWN] );
					down_l.setEnabled(TAP);
				}
				break;
			case RESOURCEID_ANALOG_RIGHT:
				if( ( value & RESOURCEID_ANALOGR ) != 0 ) {
					ImageView right = (ImageView)customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_RIGHT] );
					right.setEnabled(TAP);
				}
				if( ( value & RESOURCEID_ANALOGL ) != 0 ) {
					ImageView right_l = (ImageView)customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_RIGHT] );
					right_l.setEnabled(TAP);
				}
				break;
			case RESOURCEID_ANALOG_LEFT:
				if( ( value & RESOURCEID_ANALOGR ) != 0 ) {
					ImageView left = (ImageView)customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_LEFT] );
					left.setEnabled(TAP);
				}
				if( ( value & RESOURCEID_ANALOGL ) != 0 ) {
					ImageView left_l = (ImageView)customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_LEFT] );
					left_l.setEnabled(TAP);
				}
				break;
			case RESOURCEID_ANALOG_RIGHT_UP:
				if( ( value & RESOURCEID_ANALOGR ) != 0 ) {
					ImageView up_rignt_1 = (ImageView)customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_RIGHT_UP] );
					up_rignt_1.setEnabled(TAP);
				}
				if( ( value & RESOURCEID_ANALOGL ) != 0 ) {
					ImageView up_rignt_l = (ImageView)customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_RIGHT_UP] );
					up_rignt_l.setEnabled(TAP);
				}
				break;
			case RESOURCEID_ANALOG_RIGHT_DOWN:
				if( ( value & RESOURCEID_ANALOGR ) != 0 ) {
					ImageView down_rignt = (ImageView)customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_RIGHT_DOWN] );
					down_rignt.setEnabled(TAP);
				}
				if( ( value & RESOURCEID_ANALOGL ) != 0 ) {
					ImageView down_rignt_l = (ImageView)customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_RIGHT_DOWN] );
					down_rignt_l.setEnabled(TAP);
				}
				break;
			case RESOURCEID_ANALOG_LEFT_UP:
				if( ( value & RESOURCEID_ANALOGR ) != 0 ) {
					ImageView left_up_1 = (ImageView)customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_LEFT_UP] );
					left_up_1.setEnabled(TAP);
				}
				if( ( value & RESOURCEID_ANALOGL ) != 0 ) {
					ImageView left_up_l = (ImageView)customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_LEFT_UP] );
					left_up_l.setEnabled(TAP);
				}
				break;
			case RESOURCEID_ANALOG_LEFT_DOWN:
				if( ( value & RESOURCEID_ANALOGR ) != 0 ) {
					ImageView left_down_1 = (ImageView)customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_LEFT_DOWN] );
					left_down_1.setEnabled(TAP);
				}
				if( ( value & RESOURCEID_ANALOGL ) != 0 ) {
					ImageView left_down_l = (ImageView)customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_LEFT_DOWN] );
					left_down_l.setEnabled(TAP);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * setEnabled gets the flag directly, so a press (TAP, false) disables the button's view and a
	 * release enables it.
	 */
	private static  void switchGamebuttonImage(int bnum, boolean release) {
		int w_id = gameButtons[bnum].getResourceId();
		ImageView buttonView = (ImageView)customLayout.findViewById(w_id);
		buttonView.setEnabled(release);
	}

	/**
	 * バイブレーションのfunction
	 */
	public static void vibration() {
		// Vibrates 30 ms when Resume enabled vibration; the vibrator is fetched from the stored
		// activity on each call.
		Vibrator vibrator = (Vibrator) mFragmentActivity.getSystemService(mFragmentActivity.VIBRATOR_SERVICE);
		if (vibrator == null) {
			return;
		} else {
			if (vibrationEnabled) {
				vibrator.vibrate(VIBRATION_TIME);
			} else {
				return;
			}
			return;
		}
	}

	// presses and releases a key
	private static void sendKeyWithOnePushButton(int sendValue) {
		// The guard covers Pause running before any touch stored a handler. Press and release are
		// 100 ms apart, during which the calling thread sleeps.
		if (mhandler == null) {
			return;
		}
		Bundle bundle1 = new Bundle();
		int sendvalue1[] ={0,0};
		sendvalue1[0] = (sendValue);
		sendvalue1[1] = 1;
		bundle1.putIntArray(MESSAGE_KEY,sendvalue1);
		Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
		msg1.setData(bundle1);
		mhandler.sendMessage(msg1);
		try
		{
			Thread.sleep(100);
		}catch(InterruptedException e)
		{
		}
		Bundle bundle2 = new Bundle();
		int sendvalue2[] ={0,0};
		sendvalue2[0] = (sendValue);
		sendvalue2[1] = 0;
		bundle2.putIntArray(MESSAGE_KEY,sendvalue2);
		Message msg2 = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
		msg2.setData(bundle2);
		mhandler.sendMessage(msg2);
	}

	/**
	 * ゲームパッドの自動フェードアウト用スレッド
	 */
	static class GamepadFadeoutThread extends Thread {
		/**
		 * Polls every 100 ms: after more than five seconds without a touch it dims the pad once,
		 * and a queued fade-in restores it on the next pass. View changes are posted to the UI
		 * thread. An interrupt is only logged; only halt ends the loop. currentMilliSeconds holds
		 * the latest poll time.
		 */
		private long currentMilliSeconds = System.currentTimeMillis();

		/**
		 * Set by halt from another thread and tested before each pass, so the thread ends within
		 * about one sleep.
		 */
		private volatile boolean halted = false;

		/**
		 * True from dimming until a fade-in is processed; touch handling reads it through
		 * isFadeouted and swallows the touch that wakes the pad.
		 */
		volatile boolean fadeouted = false;

		/**
		 * Set from touch handling and cleared by the loop, which then restores full opacity even
		 * if the pad was not dimmed.
		 */
		private volatile boolean fadeinQueued = false;

		/**
		 * Resets the shared idle clock so dimming is counted from the thread's creation.
		 */
		public GamepadFadeoutThread() {
			lastTouchMilliSeconds = System.currentTimeMillis();
		}

		public void halt() {
			Log.d(TAG, "Fadeout Halt");
			halted = true;
		}

		public boolean isFadeouted() {
			Log.d(TAG, "Fadeout isFadeouted");
			return fadeouted;
		}

		public void fadein() {
			Log.d(TAG, "Fadeout fadein");
			fadeinQueued = true;
		}

		@Override
		public void run() {
			Log.d(TAG, "Fadeout Start");
			while (!halted) {
				//GamepadのAlpha値を変更するのはUIスレッドにお願いする
				if (!fadeouted) {
					currentMilliSeconds = System.currentTimeMillis();
					// fadeouted is set before posting, so later passes skip this block until a
					// fade-in clears it.
					if (currentMilliSeconds - lastTouchMilliSeconds
							> startFadeOutIdolMilliSeconds) {
						fadeouted = true;
						mFragmentActivity.runOnUiThread(new Runnable() {
							public void run() {
								gamepadView.getBackground().setAlpha(100);
								customLayout.setAlpha(0.3f);
							}
						});
					}
				}
				// A queued fade-in is applied even if the pad was not faded, and it clears
				// fadeouted.
				if (fadeinQueued) {
					fadeinQueued = false;
					fadeouted = false;
					mFragmentActivity.runOnUiThread(new Runnable() {
						public void run() {
							gamepadView.getBackground().setAlpha(255);
							customLayout.setAlpha(1.0f);
						}
					});
				}
				try {
					// This sleep bounds both the delay before a queued fade-in takes effect and
					// the time halt takes to end the thread.
					sleep(100L);
				} catch (InterruptedException e) {
					Log.stackTrace(e);
				}
			}
			Log.d(TAG, "Fadeout Exit");
		}
	}

	/**
	 * ゲームパッド用FrameLayout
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

	/**
	 * ゲームパッド用ボタンクラス
	 */
	private static class GameButton {
		/**
		 * Resource id of the button view and the value sent for it, both fixed by a GamePadInit
		 * variant; the rectangle fields stay 0 until setButtonSize finds the view.
		 */
		private final int resourceId;
		private final int sendValue;

		private int btnXaxisTop;
		private int btnXaxisBottom;
		private int btnYaxisTop;
		private int btnYaxisBottom;

		// コンストラクタ
		public GameButton(final int resourceId, final int sendValue) {
			this.resourceId = resourceId;
			this.sendValue = sendValue;
		}

		/**
		 * Reads the view's screen position and size into an inclusive rectangle; if the view is
		 * not found the previous rectangle stays.
		 */
		public void setButtonSize() {
			ImageView buttonView = (ImageView) customLayout.findViewById(resourceId);
			if (buttonView == null) {
				return;
			}
			int[] buttonlocation = new int[2];
			buttonView.getLocationOnScreen(buttonlocation);
			btnXaxisTop = buttonlocation[0];

			 // A button whose top is at or above yOffset gets its top pulled to 0, and its bottom
			 // is then measured from 0: yOffset 48 and a 100 px button at y 30 give 0 to 100, not
			 // 0 to 130.
			 if (buttonlocation[1] <= yOffset){
				 btnYaxisTop =0;
			 }
			 else{
				 btnYaxisTop =buttonlocation[1];
			 }

			btnXaxisBottom = btnXaxisTop + buttonView.getWidth();
			btnYaxisBottom = btnYaxisTop + buttonView.getHeight();

		}
		/**
		 * Edges count as inside, so adjacent buttons sharing an edge both claim it and
		 * getGamebuttonIndex picks the earlier one.
		 */
		public boolean inArea(int x, int y) {
			if (x < btnXaxisTop || btnXaxisBottom < x || y < btnYaxisTop || btnYaxisBottom < y) {
				return false;
			} else {
				return true;
			}
		}

		public int getResourceId() {
			return resourceId;
		}

		public int getValue() {
			return sendValue;
		}
	}
}
