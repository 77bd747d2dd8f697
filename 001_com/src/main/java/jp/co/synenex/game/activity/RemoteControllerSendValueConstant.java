/*
 * Holds the integer codes for remote controller input: press and release states, eight D-pad
 * directions plus release, gamepad button ids, analog axis ids, and masks that split a code into
 * its upper and lower 16 bits.
 */
package jp.co.synenex.game.activity;

public class RemoteControllerSendValueConstant {
    /**
     * Keeps the low 16 bits. For example, DOUBLE_RB_BUTTON (0x70010006) masked this way yields
     * 0x6, the RB_BUTTON code.
     */
    public static final int DOWN32_MASK = 0xFFFF;
    public static final int UPPER32_MASK = 0xFFFF0000;
    public static final int DUMMY = 0x7FFFFFFF;// ダミー値
    /**
     * ORed onto a button code to form a second code for the same button. Its low 16 bits are zero,
     * so the button value survives the low mask.
     */
    public static final int DOUBLE_DEFINE = 0x70010000;// 二重定義値

    public static final int REMOTE_CONTROLLER_BUTTON_RELEASE = 0;
    public static final int REMOTE_CONTROLLER_BUTTON_PUSH = 1;

    /**
     * Directions step by 4500 clockwise from up at 0: right is 9000, down 18000 and left 27000,
     * with each diagonal halfway between. -1 means no direction.
     */
    public static final int DPAD_UP = 0;
    public static final int DPAD_DOWN = 18000;
    public static final int DPAD_LEFT = 27000;
    public static final int DPAD_RIGHT = 9000;
    public static final int DPAD_LEFT_UP = 31500;
    public static final int DPAD_RIGHT_UP = 4500;
    public static final int DPAD_LEFT_DOWN = 22500;
    public static final int DPAD_RIGHT_DOWN = 13500;
    public static final int DPAD_RELEASE = -1;

    public static final int GAMEPAD_BUTTON_1 = 0x3;
    public static final int GAMEPAD_BUTTON_2 = 0x4;
    public static final int GAMEPAD_BUTTON_3 = 0x1;
    public static final int GAMEPAD_BUTTON_4 = 0x2;
    public static final int LB_BUTTON = 0x5;
    public static final int RB_BUTTON = 0x6;
    public static final int LT_BUTTON = 0x7;
    public static final int RT_BUTTON = 0x8;
    public static final int SELECT_BUTTON = 0x9;
    public static final int START_BUTTON = 0x13;
    public static final int LL_BUTTON = 0xa;
    public static final int RR_BUTTON = 0xb;

    // 二重定義ボタン
    public static final int DOUBLE_RB_BUTTON = DOUBLE_DEFINE | RB_BUTTON;

    public static final int ANALOGL_X = 128;
    public static final int ANALOGL_Y = 129;
    public static final int ANALOGR_X = 130;
    public static final int ANALOGR_Y = 131;
    public static final int AXIS_FOR_PAUSE_BUTTON = 19;


    public static final int F710BACK_BUTTON = 0x6D;
    public static final int BACK_BUTTON = 0x9;
    
    
}
