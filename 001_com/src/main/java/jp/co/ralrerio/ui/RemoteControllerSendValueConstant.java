/*
 * Integer values sent to the remote side: the press and release states, D-pad directions, gamepad
 * button codes and a few special keys. The D-pad values step by 4500 per 45 degrees clockwise from
 * up, so 9000 is right and 27000 is left.
 */
package jp.co.ralrerio.ui;

public class RemoteControllerSendValueConstant {
	public static final int REMOTE_CONTROLLER_BUTTON_RELEASE = 0;
	public static final int REMOTE_CONTROLLER_BUTTON_PUSH = 1;

	// 方向キーの送信値
	public static final int DPAD_UP = 0; //0=上
	public static final int DPAD_RIGHT_UP = 4500; //4500=右上
	public static final int DPAD_RIGHT = 9000; //9000=右
	public static final int DPAD_RIGHT_DOWN = 13500; //13500=右下
	public static final int DPAD_DOWN = 18000; //18000=下
	public static final int DPAD_LEFT_DOWN = 22500; //22500=左斜め下
	public static final int DPAD_LEFT = 27000; //27000=左
	public static final int DPAD_LEFT_UP = 31500; //31500=左斜め上
	/**
	 * Same value as DPAD_CENTER in InputOnlyUiControl, which is what a D-pad release sends.
	 */
	public static final int DPAD_RELEASE = -1;

	public static final int DUMMY = 0x7FFFFFFF;   // ダミーキーコード
	public static final int SELECT_BUTTON = 25;
	public static final int START_BUTTON = 26;

	public static final int BACK_BUTTON = 25; //[Back]

	public static final int ANALOGL_X = 128;
	public static final int ANALOGL_Y = 129;
	public static final int ANALOGR_X = 130;
	public static final int ANALOGR_Y = 131;

	// ゲームパッドのボタン送信値
	public static final int GAMEPAD_BUTTON_1 = 3;
	public static final int GAMEPAD_BUTTON_2 = 4;
	public static final int GAMEPAD_BUTTON_3 = 1;
	public static final int GAMEPAD_BUTTON_4 = 2;
	public static final int LB_BUTTON = 5; // # LB
	public static final int RB_BUTTON = 6; // # RB
	public static final int RT_BUTTON = 8; // # RT
	public static final int LT_BUTTON = 7; // # LT
	public static final int LL_BUTTON = 10; // # L3
	public static final int RR_BUTTON = 11; // # R3

	// Pauseで送信するキー値
	public static final int AXIS_FOR_PAUSE_BUTTON = 19;

	public static final int DOUBLE_DEFINE = 0x70010000;
	/**
	 * RB_BUTTON 6 combined with 0x70010000 gives 0x70010006; UPPER32_MASK recovers 0x70010000 and
	 * DOWN32_MASK recovers 6.
	 */
	public static final int DOUBLE_RB_BUTTON = RB_BUTTON | DOUBLE_DEFINE;
	public static final int UPPER32_MASK = 0xFFFF0000;
	public static final int DOWN32_MASK = 0x0000FFFF;

	// F710のBACKボタン
	public static final int F710BACK_BUTTON =  109;
}
