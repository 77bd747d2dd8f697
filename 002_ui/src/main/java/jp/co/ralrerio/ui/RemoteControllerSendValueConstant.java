/*
 * Holds the integer codes for remote controller input: press states, button numbers, analog axis
 * ids, D-pad directions as angles in hundredths of a degree, and masks that split a value into its
 * upper and lower 16 bits.
 */
package jp.co.ralrerio.ui;

public class RemoteControllerSendValueConstant {

	// Gamepad Button status
	public static final int REMOTE_CONTROLLER_BUTTON_RELEASE = 0x00;
	public static final int REMOTE_CONTROLLER_BUTTON_PUSH = 0x01;

	// Gamepad Button Number
	public static final int AXIS_FOR_PAUSE_BUTTON = 19;
	public static final int GAMEPAD_BUTTON_1 = 3;
	public static final int GAMEPAD_BUTTON_2 = 4;
	public static final int GAMEPAD_BUTTON_3 = 1;
	public static final int GAMEPAD_BUTTON_4 = 2;
	public static final int LB_BUTTON = 5;
	public static final int RB_BUTTON = 6;
	/**
	 * SELECT_BUTTON and BACK_BUTTON share the value 25, so the number alone cannot tell them
	 * apart.
	 */
	public static final int SELECT_BUTTON = 25;
	public static final int LL_BUTTON = 10;
	public static final int RR_BUTTON = 11;
	public static final int LT_BUTTON = 7;
	public static final int RT_BUTTON = 8;
	public static final int BACK_BUTTON = 25;
	public static final int F710BACK_BUTTON=109;
	public static final int START_BUTTON = 26;
	public static final int ANALOGL_X = 128;
	public static final int ANALOGL_Y = 129;
	public static final int ANALOGR_X = 130;
	public static final int ANALOGR_Y = 131;

	/**
	 * Directions go clockwise from up in steps of 4500; for example, right-down is 3 × 4500 =
	 * 13500.
	 */
	public static final int DPAD_UP = 0;
	public static final int DPAD_RIGHT_UP = 4500;
	public static final int DPAD_RIGHT = 9000;
	public static final int DPAD_RIGHT_DOWN = 13500;
	public static final int DPAD_DOWN = 18000;
	public static final int DPAD_LEFT_DOWN = 22500;
	public static final int DPAD_LEFT = 27000;
	public static final int DPAD_LEFT_UP = 31500;
	/**
	 * A value of -1 lies outside the 0–31500 angle range and marks that no direction is pressed.
	 */
	public static final int DPAD_RELEASE = -1;

	/**
	 * Integer.MAX_VALUE is larger than every other code here.
	 */
	public static final int DUMMY = Integer.MAX_VALUE;

	// Masks for the upper and lower 16 bits of a button value
	public static final int UPPER32_MASK = 0xFFFF0000;
	public static final int DOWN32_MASK = 0x0000FFFF;
	// Double RB button
	public static final int DOUBLE_DEFINE = 0x70010000;
	/**
	 * RB's code stays in the low 16 bits: 0x70010000 | 6 = 0x70010006, so DOWN32_MASK recovers 6
	 * and UPPER32_MASK yields 0x70010000.
	 */
	public static final int DOUBLE_RB_BUTTON = (DOUBLE_DEFINE | RB_BUTTON);
}
