/*
 * Turns touches on an on-screen gamepad into messages for a Handler, and keeps all of its state in
 * static fields even though the class is a Fragment. A caller first runs one ViewInitN to reset
 * the geometry and list a layout's resource names. It then runs the matching GamePadInitN with ids
 * for those names in the same order, and then WindowFocusChanged to measure the views on screen.
 * onTouchEvent routes each pointer to the down, move and up handlers, which hit-test the dpad, the
 * analog areas and the buttons, record what each finger holds and fall back to mouse messages. A
 * polling thread tracks idle time so the pad can fade out.
 */
package jp.co.ralrerio.ui;

import android.content.Context;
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

/**
 * Every member used on the touch path is static, so all instances share one gamepad state. That
 * state lasts across fragment instances until the next ViewInitN and GamePadInitN reset it.
 */
public class StreamingUiControl extends Fragment {
    private static final String TAG = "Gamepad UI";
    private static final boolean RELEASE = true;
    private static final boolean TAP = false;
    /**
     * These are Message.what codes. Each message carries an int array under the Bundle key
     * "sendValue": DPAD sends [direction, 1 or 0], KEY and MODECHG send [button value, 1 or 0],
     * MOUSE_BUTTONL sends [x, y, 1 or 0], MOUSE_POS sends [x, y], and ANALOGL and ANALOGR send a
     * scaled [x, y]. In each case 1 means pressed and 0 means released.
     */
    private static final int MESSAGE_TYPE_DPAD = 1;
    private static final int MESSAGE_TYPE_KEY = 2;
    private static final int MESSAGE_TYPE_MOUSE_BUTTONL = 3;
    private static final int MESSAGE_TYPE_MOUSE_POS = 4;
    private static final int MESSAGE_TYPE_ANALOGL = 5;
    private static final int MESSAGE_TYPE_ANALOGR = 6;
    private static final int MESSAGE_TYPE_MODECHG = 7;
    /**
     * DPAD_OUT_RANGE marks a pointer slot that does not hold the dpad. DPAD_CENTER marks a held
     * dpad at rest and is also the direction sent on release. Both are negative, so they never
     * collide with the direction ids 0 to 27000.
     */
    private static final int DPAD_OUT_RANGE = -2;
    private static final int DPAD_CENTER = -1;
    private static final int GAMEBUTTON_OUT_RANGE = -1;
    /**
     * getAnalogValue returns these negatives. Callers read id >= ANALOGL_CENTER as "on some stick
     * area" and id <= ANALOGR_CENTER as "inside a deadzone", so ANALOG_OUT_RANGE must stay the
     * smallest of the three. The same -3 marks an empty slot in the per-pointer analog arrays.
     */
    private static final int ANALOGL_CENTER = -2;
    private static final int ANALOGR_CENTER = -1;
    private static final int ANALOG_OUT_RANGE = -3;

    /**
     * In NORMAL mode, stick values are measured from the view's fixed centre and the segment
     * images switch. In MOVE mode, which only ViewInit5 and ViewInit6 select, the touch-down point
     * becomes the reference centre and no stick image changes.
     */
    private static final int ANALOGMODE_NORMAL = 0;
    private static final int ANALOGMODE_MOVE = 1;

    private static final int ANALOG_X = 0;
    private static final int ANALOG_Y = 1;

    /**
     * This is the full-scale stick output. A finger a quarter of the area's width (or height) from
     * the centre produces plus or minus 65535, and the result is not capped beyond that, as the
     * scaling in the down and move handlers shows.
     */
    private static final int ANALOG_MAX_DATA = 65535;

    /**
     * The three handlers ignore pointer ids at or above 12. The arrays below are indexed by
     * MotionEvent pointer id, not by pointer index, so a finger keeps its slot while other fingers
     * come and go.
     */
    private static final int MAX_POINTERS = 12;
    /**
     * Each pointer's slot holds the dpad direction it holds, or DPAD_OUT_RANGE when it holds none.
     */
    private static int[] dpadIndex = new int[MAX_POINTERS];
    /**
     * Each pointer's slot holds an index into gameButtons for the button it is pressing, or
     * GAMEBUTTON_OUT_RANGE when it presses none.
     */
    private static int[] gameButtonIndex = new int[MAX_POINTERS];
    /**
     * Each pointer's slot holds the last [x, y] sent for each stick. An X of ANALOG_OUT_RANGE
     * means the pointer does not hold that stick. Move events send only when the new pair differs
     * from the stored one.
     */
    private static int[][] analoglIndex = new int[MAX_POINTERS][2];
    private static int[][] analogrIndex = new int[MAX_POINTERS][2];
    private static int[][] analogr2Index = new int[MAX_POINTERS][2];

    /**
     * These fields describe the dpad circle: its centre in screen pixels, its squared radius from
     * half the view height, and a deadzone of one thirty-second of that. For example, a view 200
     * px high gives 100*100 = 10000 and a deadzone of 312, a radius of about 17.7 px.
     */
    private static int dpadCenterX=0;
    private static int dpadCenterY=0;
    private static int mHalfSizePow2=0;
    private static int mDeadzone=0;
    private static int analogModeType=ANALOGMODE_NORMAL;

    /**
     * These are the left-stick geometry fields. Center is the measured view centre. CentF is the
     * point that offsets and deadzones are measured from; it equals Center until a MOVE-mode touch
     * moves it. Start and End bound the rectangle, START_PADDING is a quarter of the size, and
     * analoglflag turns on clamping while the stick is held.
     */
    private static int analoglCentFX=0;
    private static int analoglCentFY=0;
    private static int analoglCenterX=0;
    private static int analoglCenterY=0;
    private static int analoglStartX=0;
    private static int analoglStartY=0;
    private static int analoglEndX=0;
    private static int analoglEndY=0;
    private static int analoglmHalfSizePow2=0;
    private static int analoglmDeadzone=0;
    private static int START_PADDINGLX=0;
    private static int START_PADDINGLY=0;
    private static boolean analoglflag=false;

    /**
     * The right stick uses the same set of fields as the left stick, filled from the view at
     * ANALOG_RIGHT.
     */
    private static int analogrCentFX=0;
    private static int analogrCentFY=0;
    private static int analogrCenterX=0;
    private static int analogrCenterY=0;
    private static int analogrStartX=0;
    private static int analogrStartY=0;
    private static int analogrEndX=0;
    private static int analogrEndY=0;
    private static int analogrmHalfSizePow2=0;
    private static int analogrmDeadzone=0;
    private static int START_PADDINGRX=0;
    private static int START_PADDINGRY=0;
    private static boolean analogrflag=false;

    /**
     * The second right area uses the same set of fields, filled from the view at ANALOG_RIGHT2. It
     * reports through MESSAGE_TYPE_ANALOGR, the same message type as the right stick.
     */
    private static int analogr2CentFX=0;
    private static int analogr2CentFY=0;
    private static int analogr2CenterX=0;
    private static int analogr2CenterY=0;
    private static int analogr2StartX=0;
    private static int analogr2StartY=0;
    private static int analogr2EndX=0;
    private static int analogr2EndY=0;
    private static int analogr2mHalfSizePow2=0;
    private static int analogr2mDeadzone=0;
    private static int START_PADDINGR2X=0;
    private static int START_PADDINGR2Y=0;
    private static boolean analogr2flag=false;

    /**
     * This is the Handler from the latest onTouchEvent, and every message goes to it. Until a
     * touch has stored it, sendKeyWithOnePushButton does nothing, and the other senders would have
     * no target.
     */
    private static Handler mhandler;
    /**
     * This is the root for every findViewById. The views it returns also supply the on-screen
     * geometry.
     */
    private static ViewGroup customLayout;
    private static FragmentActivity mActivity;

    /**
     * This activity supplies the system Vibrator, the context for preferences, and the UI thread
     * used by the fade-out thread.
     */
    private static FragmentActivity mFragmentActivity;
    /**
     * WindowFocusChanged sets this value. A button whose top is at or above it gets a hit
     * rectangle stretched up to y = 0.
     */
    private static int yOffset;

    /**
     * One flag is shared by every pointer and every two-tap button. ViewInit5 clears it, and so
     * does the second release in the up handler or in keyDownCanel.
     */
    private static boolean Double_Flag=false;
    private static GamepadFadeoutThread gamepadFadeoutThread;
    /**
     * This is the time of the last handled touch. It is written on the event path and read by the
     * fade-out thread, which is why it is volatile.
     */
    private static volatile long lastTouchMilliSeconds;
    /**
     * ACTION_DOWN sets this to 1 so that the following ACTION_UP or ACTION_CANCEL restarts the
     * fade-out thread once. Those events set it back to 0, and so does every ViewInitN.
     */
    private static int gamepadFadeoutCount=0;

    private static boolean vibrationEnabled = false;
    private static boolean gameServerConnected = false;
    /**
     * This preference key is read each time the fade-out thread would start, with false as the
     * default.
     */
    private static final String PREFERENCE_KEY_FADEOUT_GAMEPAD = "streaming_gamepad_fadeout_checkbox_key";
    private static boolean mgamepadFadeout=true;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. No
     * instance state exists for it to set.
     */
    public StreamingUiControl() {
    }

    /**
     * These are indexes into dpadResourceId, in the same row order as dpadTable: up, down, right,
     * left.
     */
    static final int RESOURCEID_DPAD_UP = 0;
    static final int RESOURCEID_DPAD_DOWN = 1;
    static final int RESOURCEID_DPAD_RIGHT = 2;
    static final int RESOURCEID_DPAD_LEFT = 3;

    /**
     * These are indexes into analoglResourceId and analogrResourceId, following the row order of
     * analoglTable and analogrTable. The same numbers form the low byte of a getAnalogValue
     * result, so a direction maps directly to its segment view.
     */
    static final int RESOURCEID_ANALOG_UP = 0;
    static final int RESOURCEID_ANALOG_DOWN = 1;
    static final int RESOURCEID_ANALOG_RIGHT = 2;
    static final int RESOURCEID_ANALOG_LEFT = 3;
    static final int RESOURCEID_ANALOG_RIGHT_UP = 4;
    static final int RESOURCEID_ANALOG_RIGHT_DOWN = 5;
    static final int RESOURCEID_ANALOG_LEFT_UP = 6;
    static final int RESOURCEID_ANALOG_LEFT_DOWN = 7;

    /**
     * These area bits are OR-ed into getAnalogValue results above the low byte, so one int carries
     * both which area was hit and the direction within it.
     */
    static final int RESOURCEID_ANALOGR = 0x0200;
    static final int RESOURCEID_ANALOGL = 0x0100;
    static final int RESOURCEID_ANALOGR1 = 0x0400;
    static final int RESOURCEID_ANALOGR2 = 0x0800;

    /**
     * These are indexes into analogResourceId, matching the row order of analogTable5. The two-row
     * tables fill only the first two entries.
     */
    static final int ANALOG_RIGHT = 0;
    static final int ANALOG_LEFT = 1;
    static final int ANALOG_RIGHT2 = 2;

    static View gamepadView;
    /**
     * Each row of a layout table is [resource name, resource type], and the type is "id" in every
     * row. A ViewInitN copies the rows into outLayouts. Row i of a button table pairs with entry i
     * of the matching buttonIndex table through GamePadInitN, which gives the button the value it
     * sends. buttonTable serves both the first and the second layout.
     */
    public static String buttonTable[][] = {
            {"gamepad_1_button", "id"},
            {"gamepad_2_button", "id"},
            {"gamepad_3_button", "id"},
            {"gamepad_4_button", "id"},
            {"gamepad_l_button", "id"},
            {"gamepad_r_button", "id"},
            {"gamepad_select_button", "id"},
            {"gamepad_start_button", "id"},
            {"gamepad_ll_button", "id"},
            {"gamepad_rr_button", "id"}

    };
    /**
     * Layout 3 has four buttons and pairs them with the four values of buttonIndex3.
     */
    public static String buttonTable3[][] = {
            {"gamepad_3_button", "id"},
            {"gamepad_4_button", "id"},
            {"gamepad_start", "id"},
            {"gamepad_back", "id"},
    };
    public static String buttonTable4[][] = {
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
    /**
     * Layout 5 puts gamepad_menu_button first. Its buttonIndex5 value is GAME_BUTTON_UI_ONLY, so
     * pressing it sends MESSAGE_TYPE_MODECHG instead of a key.
     */
    public static String buttonTable5[][] = {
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
    /**
     * In layout 6 the first row is also gamepad_menu_button, paired with GAME_BUTTON_UI_ONLY in
     * buttonIndex6.
     */
    public static String buttonTable6[][] = {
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
            {"gamepad_sub_4_button", "id"}
    };
    public static String buttonTable7[][] = {
            {"gamepad_3_button", "id"},
            {"gamepad_4_button", "id"},
            {"gamepad_l_button", "id"},
            {"gamepad_r_button", "id"},
            {"gamepad_start", "id"},
            {"gamepad_back", "id"}
    };
    public static String buttonTable8[][] = {
            {"gamepad_1_button", "id"},
            {"gamepad_2_button", "id"},
            {"gamepad_3_button", "id"},
            {"gamepad_4_button", "id"},
            {"gamepad_l_button", "id"},
            {"gamepad_r_button", "id"},
            {"gamepad_select_button", "id"},
            {"gamepad_start_button", "id"}
    };
    /**
     * The rows must stay in the order of RESOURCEID_DPAD_UP to RESOURCEID_DPAD_LEFT, because
     * switchDpadImage picks segment views by those indexes.
     */
    public static String dpadTable[][] = {
            {"gamepad_dpad_up", "id"},
            {"gamepad_dpad_down", "id"},
            {"gamepad_dpad_right", "id"},
            {"gamepad_dpad_left", "id"}
    };
    /**
     * The right area comes first and the left second, so their ids land at ANALOG_RIGHT and
     * ANALOG_LEFT in analogResourceId.
     */
    public static String analogTable[][] = {
            {"gamepad_r_area", "id"},
            {"gamepad_l_area", "id"}
    };
    /**
     * Layout 3 puts gamepad_r_dummy in the right slot. GamePadInit3 marks the right stick as not
     * to be measured, so that view gets no stick geometry.
     */
    public static String analogTable3[][] = {
            {"gamepad_r_dummy", "id"},
            {"gamepad_l_area", "id"}
    };
    /**
     * The third row fills ANALOG_RIGHT2. GamePadInit5 is the only initializer that measures the
     * second right area.
     */
    public static String analogTable5[][] = {
            {"gamepad_r_area_bg", "id"},
            {"gamepad_l_area", "id"},
            {"gamepad_r2_area_bg", "id"}
    };
    public static String analogTable6[][] = {
            {"gamepad_l_area", "id"}
    };
    /**
     * There are eight segment images per stick, in the order of the RESOURCEID_ANALOG_* constants,
     * so switchAnalogImage can pick one by its direction.
     */
    public static String analoglTable[][] = {
            {"gamepad_l_area_up", "id"},
            {"gamepad_l_area_down", "id"},
            {"gamepad_l_area_right", "id"},
            {"gamepad_l_area_left", "id"},
            {"gamepad_l_area_right_up", "id"},
            {"gamepad_l_area_right_down", "id"},
            {"gamepad_l_area_left_up", "id"},
            {"gamepad_l_area_left_down", "id"}
    };
    public static String analogrTable[][] = {
            {"gamepad_r_area_up", "id"},
            {"gamepad_r_area_down", "id"},
            {"gamepad_r_area_right", "id"},
            {"gamepad_r_area_left", "id"},
            {"gamepad_r_area_right_up", "id"},
            {"gamepad_r_area_right_down", "id"},
            {"gamepad_r_area_left_up", "id"},
            {"gamepad_r_area_left_down", "id"}
    };
    /**
     * GamePadInitN fills these arrays. analogResourceId is sized by the longest analog table,
     * three rows, so ANALOG_RIGHT2 has a place.
     */
    public static int dpadResourceId[] = new int[dpadTable.length];
    public static int analogResourceId[] = new int[analogTable5.length];
    public static int analogResourceId3[] = new int[analogTable3.length];
    public static int analoglResourceId[] = new int[analoglTable.length];
    public static int analogrResourceId[] = new int[analogrTable.length];


    /**
     * These are the values sent for the rows of buttonTable, by position. buttonIndex2 holds the
     * same values with the last four in another order. Layouts 1 and 2 therefore share names but
     * send different values for select, start, ll and rr.
     */
    public static int buttonIndex[] = {
        3, 4,
        1, 2,
        5, 6,
        25, 26,
        7, 8
    };
    public static int buttonIndex2[] = {
            3, 4,
            1, 2,
            5, 6,
            7, 8,
            26, 25
    };
    public static int buttonIndex3[] = {
        1, 2,
        26, 25,
    };
    public static int buttonIndex4[] = {
            3, 4,
            1, 2,
            5, 6,
            7, 8,
            11, 26, 25
    };
    /**
     * Integer.MAX_VALUE equals GAME_BUTTON_UI_ONLY. Among all the tables, 1879113734 is the only
     * value whose upper 16 bits pass the two-tap test in the up handler.
     */
    public static int buttonIndex5[] = {
            Integer.MAX_VALUE, 25, 26, 5,
            11, 1879113734, 3,
            4, 1, 2, 8
    };
    public static int buttonIndex6[] = {
            Integer.MAX_VALUE, 25, 26,
            5, 6,
            7, 8,
            3, 4,
            1, 2
    };

    public static int buttonIndex7[] = {
            1, 2,
            5, 6,
            26, 25
    };

    public static int buttonIndex8[] = {
            3, 4,
            1, 2,
            5, 6,
            25, 26
    };

    /**
     * This is the number of live entries in gameButtons. It starts at the array size, 12, and each
     * GamePadInitN sets it to its table's length. Loops over it before any GamePadInitN would
     * reach null entries, so a GamePadInitN must run before WindowFocusChanged or any touch.
     */
    private static int buttonTable_length = buttonTable.length + 2;
    /**
     * The array has 12 slots, which is enough for the longest button tables (11 rows).
     */
    private static GameButton gameButtons[] = new GameButton[buttonTable.length + 2];

    /**
     * This method resets the fade-out count, the mode and every dpad and stick geometry field to
     * 0. It then copies the layout's rows in the order buttons, dpad, areas, left segments, right
     * segments, and returns the row count: 10 + 4 + 2 + 8 + 8 = 32. outLayouts needs at least that
     * many rows of length 2, or an ArrayIndexOutOfBoundsException is thrown. Per-pointer slots are
     * left for GamePadInitN to clear.
     */
    public static int ViewInit(FragmentActivity activity, FragmentActivity fragmentActivity, ViewGroup cLayout, View view, String[][] outLayouts) {
        gamepadFadeoutCount = 0;
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        customLayout = cLayout;
        gamepadView = view;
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
        analogr2CentFX=0;
        analogr2CentFY=0;
        analogr2CenterX=0;
        analogr2CenterY=0;
        analogr2StartX=0;
        analogr2StartY=0;
        analogr2EndX=0;
        analogr2EndY=0;
        analogr2mHalfSizePow2=0;
        analogr2mDeadzone=0;
        START_PADDINGR2X=0;
        START_PADDINGR2Y=0;
        analogr2flag=false;
        int i, counter = 0;
        for (i = 0; i < buttonTable.length; i++) {
            outLayouts[counter][0] = buttonTable[i][0];
            outLayouts[counter][1] = buttonTable[i][1];
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            outLayouts[counter][0] = dpadTable[i][0];
            outLayouts[counter][1] = dpadTable[i][1];
            counter++;
        }
        for (i = 0; i < analogTable.length; i++) {
            outLayouts[counter][0] = analogTable[i][0];
            outLayouts[counter][1] = analogTable[i][1];
            counter++;
        }
        for (i = 0; i < analoglTable.length; i++) {
            outLayouts[counter][0] = analoglTable[i][0];
            outLayouts[counter][1] = analoglTable[i][1];
            counter++;
        }
        for (i = 0; i < analogrTable.length; i++) {
            outLayouts[counter][0] = analogrTable[i][0];
            outLayouts[counter][1] = analogrTable[i][1];
            counter++;
        }
        return counter;
    }

    /**
     * This does the same reset as ViewInit but leaves out the right-stick segments, giving 10 + 4
     * + 2 + 8 = 24 rows. GamePadInit2 reads ids in exactly this order.
     */
    public static int ViewInit2(FragmentActivity activity, FragmentActivity fragmentActivity, ViewGroup cLayout, View view, String[][] outLayouts) {
        gamepadFadeoutCount = 0;
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        customLayout = cLayout;
        gamepadView = view;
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
        analogr2CentFX=0;
        analogr2CentFY=0;
        analogr2CenterX=0;
        analogr2CenterY=0;
        analogr2StartX=0;
        analogr2StartY=0;
        analogr2EndX=0;
        analogr2EndY=0;
        analogr2mHalfSizePow2=0;
        analogr2mDeadzone=0;
        START_PADDINGR2X=0;
        START_PADDINGR2Y=0;
        analogr2flag=false;
        int i, counter = 0;
        for (i = 0; i < buttonTable.length; i++) {
            outLayouts[counter][0] = buttonTable[i][0];
            outLayouts[counter][1] = buttonTable[i][1];
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            outLayouts[counter][0] = dpadTable[i][0];
            outLayouts[counter][1] = dpadTable[i][1];
            counter++;
        }
        for (i = 0; i < analogTable.length; i++) {
            outLayouts[counter][0] = analogTable[i][0];
            outLayouts[counter][1] = analogTable[i][1];
            counter++;
        }
        for (i = 0; i < analoglTable.length; i++) {
            outLayouts[counter][0] = analoglTable[i][0];
            outLayouts[counter][1] = analoglTable[i][1];
            counter++;
        }
        return counter;
    }

    /**
     * This lists buttonTable3, the two analogTable3 areas and the left segments, 4 + 2 + 8 = 14
     * rows. There is no dpad, and GamePadInit3 reads the same sequence.
     */
    public static int ViewInit3(FragmentActivity activity, FragmentActivity fragmentActivity, ViewGroup cLayout, View view, String[][] outLayouts) {
        gamepadFadeoutCount = 0;
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        customLayout = cLayout;
        gamepadView = view;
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
        analogr2CentFX=0;
        analogr2CentFY=0;
        analogr2CenterX=0;
        analogr2CenterY=0;
        analogr2StartX=0;
        analogr2StartY=0;
        analogr2EndX=0;
        analogr2EndY=0;
        analogr2mHalfSizePow2=0;
        analogr2mDeadzone=0;
        START_PADDINGR2X=0;
        START_PADDINGR2Y=0;
        analogr2flag=false;
        int i, counter = 0;
        for (i = 0; i < buttonTable3.length; i++) {
            outLayouts[counter][0] = buttonTable3[i][0];
            outLayouts[counter][1] = buttonTable3[i][1];
            counter++;
        }
        for (i = 0; i < analogTable3.length; i++) {
            outLayouts[counter][0] = analogTable3[i][0];
            outLayouts[counter][1] = analogTable3[i][1];
            counter++;
        }
        for (i = 0; i < analoglTable.length; i++) {
            outLayouts[counter][0] = analoglTable[i][0];
            outLayouts[counter][1] = analoglTable[i][1];
            counter++;
        }
        return counter;
    }

    /**
     * This is the same walk as ViewInit with the 11-row buttonTable4, giving 11 + 4 + 2 + 8 + 8 =
     * 33 rows.
     */
    public static int ViewInit4(FragmentActivity activity, FragmentActivity fragmentActivity, ViewGroup cLayout, View view, String[][] outLayouts) {
        gamepadFadeoutCount = 0;
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        customLayout = cLayout;
        gamepadView = view;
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
        analogr2CentFX=0;
        analogr2CentFY=0;
        analogr2CenterX=0;
        analogr2CenterY=0;
        analogr2StartX=0;
        analogr2StartY=0;
        analogr2EndX=0;
        analogr2EndY=0;
        analogr2mHalfSizePow2=0;
        analogr2mDeadzone=0;
        START_PADDINGR2X=0;
        START_PADDINGR2Y=0;
        analogr2flag=false;
        int i, counter = 0;
        for (i = 0; i < buttonTable4.length; i++) {
            outLayouts[counter][0] = buttonTable4[i][0];
            outLayouts[counter][1] = buttonTable4[i][1];
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            outLayouts[counter][0] = dpadTable[i][0];
            outLayouts[counter][1] = dpadTable[i][1];
            counter++;
        }
        for (i = 0; i < analogTable.length; i++) {
            outLayouts[counter][0] = analogTable[i][0];
            outLayouts[counter][1] = analogTable[i][1];
            counter++;
        }
        for (i = 0; i < analoglTable.length; i++) {
            outLayouts[counter][0] = analoglTable[i][0];
            outLayouts[counter][1] = analoglTable[i][1];
            counter++;
        }
        for (i = 0; i < analogrTable.length; i++) {
            outLayouts[counter][0] = analogrTable[i][0];
            outLayouts[counter][1] = analogrTable[i][1];
            counter++;
        }
        return counter;
    }

    /**
     * This is the only ViewInit variant that clears Double_Flag. It selects MOVE mode and lists
     * the 11 buttons and the three analogTable5 areas, 14 rows, with no dpad and no segment
     * images.
     */
    public static int ViewInit5(FragmentActivity activity, FragmentActivity fragmentActivity, ViewGroup cLayout, View view, String[][] outLayouts) {
        gamepadFadeoutCount = 0;
        Double_Flag = false;
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        customLayout = cLayout;
        gamepadView = view;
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
        analogr2CentFX=0;
        analogr2CentFY=0;
        analogr2CenterX=0;
        analogr2CenterY=0;
        analogr2StartX=0;
        analogr2StartY=0;
        analogr2EndX=0;
        analogr2EndY=0;
        analogr2mHalfSizePow2=0;
        analogr2mDeadzone=0;
        START_PADDINGR2X=0;
        START_PADDINGR2Y=0;
        analogr2flag=false;
        int i, counter = 0;
        for (i = 0; i < buttonTable5.length; i++) {
            outLayouts[counter][0] = buttonTable5[i][0];
            outLayouts[counter][1] = buttonTable5[i][1];
            counter++;
        }
        for (i = 0; i < analogTable5.length; i++) {
            outLayouts[counter][0] = analogTable5[i][0];
            outLayouts[counter][1] = analogTable5[i][1];
            counter++;
        }
        return counter;
    }

    /**
     * This selects MOVE mode but lists only buttons and the dpad, 11 + 4 = 15 rows. No stick is
     * listed, so the mode only matters if a stick area is hit.
     */
    public static int ViewInit6(FragmentActivity activity, FragmentActivity fragmentActivity, ViewGroup cLayout, View view, String[][] outLayouts) {
        gamepadFadeoutCount = 0;
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        customLayout = cLayout;
        gamepadView = view;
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
        analogr2CentFX=0;
        analogr2CentFY=0;
        analogr2CenterX=0;
        analogr2CenterY=0;
        analogr2StartX=0;
        analogr2StartY=0;
        analogr2EndX=0;
        analogr2EndY=0;
        analogr2mHalfSizePow2=0;
        analogr2mDeadzone=0;
        START_PADDINGR2X=0;
        START_PADDINGR2Y=0;
        analogr2flag=false;
        int i, counter = 0;
        for (i = 0; i < buttonTable6.length; i++) {
            outLayouts[counter][0] = buttonTable6[i][0];
            outLayouts[counter][1] = buttonTable6[i][1];
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            outLayouts[counter][0] = dpadTable[i][0];
            outLayouts[counter][1] = dpadTable[i][1];
            counter++;
        }
        return counter;
    }

    /**
     * This lists only the six buttons of buttonTable7 and returns 6.
     */
    public static int ViewInit7(FragmentActivity activity, FragmentActivity fragmentActivity, ViewGroup cLayout, View view, String[][] outLayouts) {
        gamepadFadeoutCount = 0;
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        customLayout = cLayout;
        gamepadView = view;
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
        analogr2CentFX=0;
        analogr2CentFY=0;
        analogr2CenterX=0;
        analogr2CenterY=0;
        analogr2StartX=0;
        analogr2StartY=0;
        analogr2EndX=0;
        analogr2EndY=0;
        analogr2mHalfSizePow2=0;
        analogr2mDeadzone=0;
        START_PADDINGR2X=0;
        START_PADDINGR2Y=0;
        analogr2flag=false;

        int i, counter = 0;
        for (i = 0; i < buttonTable7.length; i++) {
            outLayouts[counter][0] = buttonTable7[i][0];
            outLayouts[counter][1] = buttonTable7[i][1];
            counter++;
        }
        return counter;
    }
    /**
     * This lists buttonTable8 and the dpad, 8 + 4 = 12 rows.
     */
    public static int ViewInit8(FragmentActivity activity, FragmentActivity fragmentActivity, ViewGroup cLayout, View view, String[][] outLayouts) {
        gamepadFadeoutCount = 0;
        mActivity = activity;
        mFragmentActivity = fragmentActivity;
        customLayout = cLayout;
        gamepadView = view;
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
        analogr2CentFX=0;
        analogr2CentFY=0;
        analogr2CenterX=0;
        analogr2CenterY=0;
        analogr2StartX=0;
        analogr2StartY=0;
        analogr2EndX=0;
        analogr2EndY=0;
        analogr2mHalfSizePow2=0;
        analogr2mDeadzone=0;
        START_PADDINGR2X=0;
        START_PADDINGR2Y=0;
        analogr2flag=false;

        int i, counter = 0;
        for (i = 0; i < buttonTable8.length; i++) {
            outLayouts[counter][0] = buttonTable8[i][0];
            outLayouts[counter][1] = buttonTable8[i][1];
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            outLayouts[counter][0] = dpadTable[i][0];
            outLayouts[counter][1] = dpadTable[i][1];
            counter++;
        }
        return counter;
    }
    /**
     * This first clears every per-pointer slot so no finger holds anything. It then walks
     * resourceIds in the row order ViewInit wrote: the first buttonTable.length ids become
     * GameButtons paired with buttonIndex, followed by the dpad, the two areas, the left segments
     * and the right segments. An array with a different order shifts every later id, and a shorter
     * one throws ArrayIndexOutOfBoundsException.
     */
    public static void GamePadInit(int resourceIds[]) {
        int i, counter = 0;
        for (i = 0; i < dpadIndex.length; i++) {
            dpadIndex[i] = DPAD_OUT_RANGE;
        }
        for (i = 0; i < gameButtonIndex.length; i++) {
            gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
        }
        for (i = 0; i < analoglIndex.length; i++) {
            analoglIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analoglIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogrIndex.length; i++) {
            analogrIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogrIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }

        for (i = 0; i < analogr2Index.length; i++) {
            analogr2Index[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogr2Index[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        buttonTable_length = buttonTable.length;
        for (i = 0; i < buttonTable_length; i++) {
            gameButtons[counter] = new GameButton(resourceIds[i], buttonIndex[i]);
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            dpadResourceId[i] = resourceIds[counter];
            counter++;
        }
        for (i = 0; i < analogTable.length; i++) {
            analogResourceId[i] = resourceIds[counter];
            counter++;
        }
        for (i = 0; i < analoglTable.length; i++) {
            analoglResourceId[i] = resourceIds[counter];
            counter++;
        }
        for (i = 0; i < analogrTable.length; i++) {
            analogrResourceId[i] = resourceIds[counter];
            counter++;
        }
        // The CenterY fields also act as markers for WindowFocusChanged: 0 means measure this
        // control, and any other value means keep the current geometry. Here the dpad, right and
        // left sticks are measured and R2 is skipped. R2's rectangle stays 0..0 and its deadzone
        // 0, so it matches almost no touch.
        dpadCenterY=0;
        analogrCenterY=0;
        analogr2CenterY=1;
        analoglCenterY=0;
    }

    /**
     * This works like GamePadInit but pairs the buttons with buttonIndex2 and reads no
     * right-segment ids. Only the dpad and the left stick are left at 0 for measuring.
     */
    public static void GamePadInit2(int resourceIds[]) {
        int i, counter = 0;
        for (i = 0; i < dpadIndex.length; i++) {
            dpadIndex[i] = DPAD_OUT_RANGE;
        }
        for (i = 0; i < gameButtonIndex.length; i++) {
            gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
        }
        for (i = 0; i < analoglIndex.length; i++) {
            analoglIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analoglIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogrIndex.length; i++) {
            analogrIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogrIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogr2Index.length; i++) {
            analogr2Index[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogr2Index[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        buttonTable_length = buttonTable.length;
        for (i = 0; i < buttonTable_length; i++) {
            gameButtons[counter] = new GameButton(resourceIds[i], buttonIndex2[i]);
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            dpadResourceId[i] = resourceIds[counter];
            counter++;
        }
        for (i = 0; i < analogTable.length; i++) {
            analogResourceId[i] = resourceIds[counter];
            counter++;
        }
        for (i = 0; i < analoglTable.length; i++) {
            analoglResourceId[i] = resourceIds[counter];
            counter++;
        }
        dpadCenterY=0;
        analogrCenterY=1;
        analogr2CenterY=1;
        analoglCenterY=0;
    }
    /**
     * This reads buttonTable3 ids with buttonIndex3, two ids into analogResourceId, then the left
     * segments. Only the left stick keeps a 0 marker. An unmeasured dpad has radius 0, so almost
     * every touch is out of its range.
     */
    public static void GamePadInit3(int resourceIds[]) {
        int i, counter = 0;
        for (i = 0; i < dpadIndex.length; i++) {
            dpadIndex[i] = DPAD_OUT_RANGE;
        }
        for (i = 0; i < gameButtonIndex.length; i++) {
            gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
        }
        for (i = 0; i < analoglIndex.length; i++) {
            analoglIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analoglIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogrIndex.length; i++) {
            analogrIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogrIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogr2Index.length; i++) {
            analogr2Index[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogr2Index[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        buttonTable_length = buttonTable3.length;
        for (i = 0; i < buttonTable_length; i++) {
            gameButtons[counter] = new GameButton(resourceIds[i], buttonIndex3[i]);
            counter++;
        }
        for (i = 0; i < analogTable3.length; i++) {
            analogResourceId[i] = resourceIds[counter];
            counter++;
        }

        for (i = 0; i < analoglTable.length; i++) {
            analoglResourceId[i] = resourceIds[counter];
            counter++;
        }
        dpadCenterY=1;
        analogrCenterY=1;
        analogr2CenterY=1;
        analoglCenterY=0;
    }
    /**
     * This is the same walk as GamePadInit, with the 11-row buttonTable4 and buttonIndex4. The
     * dpad, the right stick and the left stick are measured.
     */
    public static void GamePadInit4(int resourceIds[]) {
        int i, counter = 0;
        for (i = 0; i < dpadIndex.length; i++) {
            dpadIndex[i] = DPAD_OUT_RANGE;
        }
        for (i = 0; i < gameButtonIndex.length; i++) {
            gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
        }
        for (i = 0; i < analoglIndex.length; i++) {
            analoglIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analoglIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogrIndex.length; i++) {
            analogrIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogrIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }

        for (i = 0; i < analogr2Index.length; i++) {
            analogr2Index[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogr2Index[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        buttonTable_length = buttonTable4.length;
        for (i = 0; i < buttonTable_length; i++) {
            gameButtons[counter] = new GameButton(resourceIds[i], buttonIndex4[i]);
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            dpadResourceId[i] = resourceIds[counter];
            counter++;
        }
        for (i = 0; i < analogTable.length; i++) {
            analogResourceId[i] = resourceIds[counter];
            counter++;
        }
        for (i = 0; i < analoglTable.length; i++) {
            analoglResourceId[i] = resourceIds[counter];
            counter++;
        }
        for (i = 0; i < analogrTable.length; i++) {
            analogrResourceId[i] = resourceIds[counter];
            counter++;
        }
        dpadCenterY=0;
        analogrCenterY=0;
        analogr2CenterY=1;
        analoglCenterY=0;
    }

    /**
     * This reads the buttons with buttonIndex5 and the three area ids. It skips the dpad and marks
     * the right, second right and left areas all for measuring, which makes this the one layout
     * where both right areas are live.
     */
    public static void GamePadInit5(int resourceIds[]) {
        int i, counter = 0;
        for (i = 0; i < dpadIndex.length; i++) {
            dpadIndex[i] = DPAD_OUT_RANGE;
        }
        for (i = 0; i < gameButtonIndex.length; i++) {
            gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
        }
        for (i = 0; i < analoglIndex.length; i++) {
            analoglIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analoglIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogrIndex.length; i++) {
            analogrIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogrIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogr2Index.length; i++) {
            analogr2Index[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogr2Index[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        buttonTable_length = buttonTable5.length;
        for (i = 0; i < buttonTable_length; i++) {
            gameButtons[counter] = new GameButton(resourceIds[i], buttonIndex5[i]);
            counter++;
        }
        for (i = 0; i < analogTable5.length; i++) {
            analogResourceId[i] = resourceIds[counter];
            counter++;
        }

        dpadCenterY=1;
        analogrCenterY=0;
        analogr2CenterY=0;
        analoglCenterY=0;
    }

    /**
     * Only button and dpad ids are read, and only the dpad keeps a 0 marker, so every stick stays
     * unmeasured.
     */
    public static void GamePadInit6(int resourceIds[]) {
        int i, counter = 0;
        for (i = 0; i < dpadIndex.length; i++) {
            dpadIndex[i] = DPAD_OUT_RANGE;
        }
        for (i = 0; i < gameButtonIndex.length; i++) {
            gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
        }
        for (i = 0; i < analoglIndex.length; i++) {
            analoglIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analoglIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogrIndex.length; i++) {
            analogrIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogrIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogr2Index.length; i++) {
            analogr2Index[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogr2Index[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        buttonTable_length = buttonTable6.length;
        for (i = 0; i < buttonTable_length; i++) {
            gameButtons[counter] = new GameButton(resourceIds[i], buttonIndex6[i]);
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            dpadResourceId[i] = resourceIds[counter];
            counter++;
        }
        dpadCenterY=0;
        analogrCenterY=1;
        analogr2CenterY=1;
        analoglCenterY=1;
    }

    /**
     * Only button ids are read. Every stick is skipped, but dpadCenterY is left at 0, so a dpad
     * view passed to WindowFocusChanged would still be measured.
     */
    public static void GamePadInit7(int resourceIds[]) {
        int i, counter = 0;
        for (i = 0; i < dpadIndex.length; i++) {
            dpadIndex[i] = DPAD_OUT_RANGE;
        }
        for (i = 0; i < gameButtonIndex.length; i++) {
            gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
        }
        for (i = 0; i < analoglIndex.length; i++) {
            analoglIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analoglIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogrIndex.length; i++) {
            analogrIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogrIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogr2Index.length; i++) {
            analogr2Index[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogr2Index[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        buttonTable_length = buttonTable7.length;
        for (i = 0; i < buttonTable_length; i++) {
            gameButtons[counter] = new GameButton(resourceIds[i], buttonIndex7[i]);
            counter++;
        }
        dpadCenterY=0;
        analogrCenterY=1;
        analogr2CenterY=1;
        analoglCenterY=1;
    }

    /**
     * This reads the buttons with buttonIndex8 and the dpad ids. Only the dpad is marked for
     * measuring.
     */
    public static void GamePadInit8(int resourceIds[]) {
        int i, counter = 0;
        for (i = 0; i < dpadIndex.length; i++) {
            dpadIndex[i] = DPAD_OUT_RANGE;
        }
        for (i = 0; i < gameButtonIndex.length; i++) {
            gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
        }
        for (i = 0; i < analoglIndex.length; i++) {
            analoglIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analoglIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        for (i = 0; i < analogrIndex.length; i++) {
            analogrIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogrIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }

        for (i = 0; i < analogr2Index.length; i++) {
            analogr2Index[i][ANALOG_X] = ANALOG_OUT_RANGE;
            analogr2Index[i][ANALOG_Y] = ANALOG_OUT_RANGE;
        }
        buttonTable_length = buttonTable8.length;
        for (i = 0; i < buttonTable_length; i++) {
            gameButtons[counter] = new GameButton(resourceIds[i], buttonIndex8[i]);
            counter++;
        }
        for (i = 0; i < dpadTable.length; i++) {
            dpadResourceId[i] = resourceIds[counter];
            counter++;
        }
        dpadCenterY=0;
        analogrCenterY=1;
        analogr2CenterY=1;
        analoglCenterY=1;
    }

    /**
     * This measures the views in screen pixels. Each control is measured only while its CenterY is
     * 0, so its geometry is captured once per GamePadInitN and later calls keep it. Button
     * rectangles, in contrast, are measured again on every call. The dpad comes from the view
     * argument and the sticks come from the ids in analogResourceId. A moved layout needs a new
     * init before its sticks are measured again.
     */
    public static void WindowFocusChanged(ImageView view,int yOffset) {
        int[] tmp;
        int i;
        StreamingUiControl.yOffset=yOffset;
        if (view != null) {
            tmp = new int[2];
            view.getLocationOnScreen(tmp);
            if(dpadCenterY == 0){
                // The centre uses both width and height, but the squared radius uses only half the
                // height. A wide view therefore gets a circle whose radius is half its height.
                dpadCenterX = tmp[0] + view.getWidth() / 2;
                dpadCenterY = tmp[1] + view.getHeight() / 2;
                mHalfSizePow2 = (view.getHeight() / 2) * (view.getHeight() / 2);
                mDeadzone = mHalfSizePow2 / 32;
             }
        }
        for (i = 0; i < buttonTable_length; i++) {
            gameButtons[i].setButtonSize();
        }
        // A null view leaves the right stick unmeasured. When measured, a view 160 wide at x 40
        // gives start 40, centre 120, end 200, and padding (120 - 40) / 2 = 40.
        ImageView analogView = (ImageView)customLayout.findViewById(analogResourceId[ANALOG_RIGHT]);
        if(analogView != null)
        {
            tmp = new int[2];
            analogView.getLocationOnScreen(tmp);
            if(analogrCenterY == 0) {
                analogrStartX=tmp[0];
                analogrStartY=tmp[1];
                analogrCenterX = tmp[0] + analogView.getWidth() / 2;
                analogrCenterY = tmp[1] + analogView.getHeight() / 2;
                analogrCentFX=analogrCenterX;
                analogrCentFY=analogrCenterY;
                analogrEndX=tmp[0]+analogView.getWidth();
                analogrEndY=tmp[1]+analogView.getHeight();
                START_PADDINGRX=(analogrCenterX-analogrStartX)/2;
                START_PADDINGRY=(analogrCenterY-analogrStartY)/2;
                analogrmHalfSizePow2 = (analogView.getHeight() / 2) * (analogView.getHeight() / 2);
                // The deadzone is a squared distance. A height of 160 gives 80*80 = 6400, and 6400
                // / 32 = 200, a radius of about 14 px.
                analogrmDeadzone = analogrmHalfSizePow2 / 32;
            }
        }
        // The second right area is measured the same way. Only GamePadInit5 leaves its marker at
        // 0.
        analogView = (ImageView)customLayout.findViewById(analogResourceId[ANALOG_RIGHT2]);
        if(analogView != null)
        {
            tmp = new int[2];
            analogView.getLocationOnScreen(tmp);
            if(analogr2CenterY == 0) {
                analogr2StartX=tmp[0];
                analogr2StartY=tmp[1];
                analogr2CenterX = tmp[0] + analogView.getWidth() / 2;
                analogr2CenterY = tmp[1] + analogView.getHeight() / 2;
                analogr2CentFX=analogr2CenterX;
                analogr2CentFY=analogr2CenterY;
                analogr2EndX=tmp[0]+analogView.getWidth();
                analogr2EndY=tmp[1]+analogView.getHeight();
                START_PADDINGR2X=(analogr2CenterX-analogr2StartX)/2;
                START_PADDINGR2Y=(analogr2CenterY-analogr2StartY)/2;
                analogr2mHalfSizePow2 = (analogView.getHeight() / 2) * (analogView.getHeight() / 2);
                analogr2mDeadzone = analogr2mHalfSizePow2 / 32;
            }
        }

        // The left area at ANALOG_LEFT is measured the same way. Once measured, getAnalogValue
        // accepts touches inside its rectangle.
        analogView = (ImageView)customLayout.findViewById(analogResourceId[ANALOG_LEFT]);
        tmp = new int[2];
        if(analogView != null)
        {
            analogView.getLocationOnScreen(tmp);
            if(analoglCenterY == 0) {
                analoglStartX=tmp[0];
                analoglStartY=tmp[1];
                analoglCenterX = tmp[0] + analogView.getWidth() / 2;
                analoglCenterY = tmp[1] + analogView.getHeight() / 2;
                analoglCentFX=analoglCenterX;
                analoglCentFY=analoglCenterY;
                analoglEndX=tmp[0]+analogView.getWidth();
                analoglEndY=tmp[1]+analogView.getHeight();
                START_PADDINGLX=(analoglCenterX-analoglStartX)/2;
                START_PADDINGLY=(analoglCenterY-analoglStartY)/2;
                analoglmHalfSizePow2 = (analogView.getHeight() / 2) * (analogView.getHeight() / 2);
                analoglmDeadzone = analoglmHalfSizePow2 / 32;
            }
        }
    }
    /**
     * This stops the fade-out thread, queueing a fade-in first if the pad is faded, then taps key
     * value 19 through sendKeyWithOnePushButton. The calling thread is therefore blocked for 100
     * ms when a handler exists.
     */
    public static void Pause(){
        stopGamepadFadeoutThread();
        sendKeyWithOnePushButton(19);
    }

    /**
     * vibrationOn sets vibrationEnabled; the fade-out thread starts only when gamepadFadeoutOn is true.
     */
    public static void Resume(boolean gamepadFadeoutOn, boolean vibrationOn){
        vibrationEnabled = vibrationOn;
        if(gamepadFadeoutOn){
            startGamepadFadeoutThread(gamepadFadeoutOn);
        }

    }

    /**
     * The shared preference, default false, decides the outcome. With it on, a new thread is
     * created and started and becomes gamepadFadeoutThread. With it off, any running thread is
     * stopped.
     */
    private static void startGamepadFadeoutThread( boolean gamepadEnabled)
    {

        mgamepadFadeout = PreferenceManager.getDefaultSharedPreferences(mFragmentActivity.getApplicationContext())
                .getBoolean(StreamingUiControl.PREFERENCE_KEY_FADEOUT_GAMEPAD, false);
        if(mgamepadFadeout)
        {
            Log.d(TAG, "**************FadeOut ON");

            gamepadFadeoutThread = new GamepadFadeoutThread();

            gamepadFadeoutThread.start();
        }
        else
        {
            stopGamepadFadeoutThread();
            Log.d(TAG, "**************FadeOut OFF");
        }
    }

    /**
     * When the pad is faded, this queues a fade-in before halting, then drops the reference. The
     * loop notices the halt at its next check, at most about 100 ms later.
     */
    private static void stopGamepadFadeoutThread()
    {
        Log.d(TAG, "stopGamepadFadeoutThread");
        if ( gamepadFadeoutThread != null )
        {
            if ( gamepadFadeoutThread.isFadeouted() )
            {
                gamepadFadeoutThread.fadein();
            }
            gamepadFadeoutThread.halt();
            gamepadFadeoutThread = null;
        }
    }
    public static void stopSession()
    {
        Log.d("stopSession(StreamingMode)");
        stopGamepadFadeoutThread();
    }

    /**
     * A click on a faded pad only queues the fade-in and restarts the idle timer. Otherwise it
     * does nothing.
     */
    public static void Click(View view) {
        if ( gamepadFadeoutThread != null) {
            if ( gamepadFadeoutThread.isFadeouted()) {
                gamepadFadeoutThread.fadein();
                lastTouchMilliSeconds = System.currentTimeMillis();
                return;
            }
        }

    }

    /**
     * This stores the handler used by every later message, then routes the masked action. While
     * the pad is faded, a touch is consumed: it only queues a fade-in and returns true. The thread
     * clears the faded state up to 100 ms later, so touches in that window are swallowed too.
     * Every routed event returns false.
     */
    public static boolean onTouchEvent(Handler handler, MotionEvent event, boolean gamePadEnabled) {

        mhandler = handler;
        if(gamepadFadeoutThread != null)
        {
            if(gamepadFadeoutThread.isFadeouted())
            {
                gamepadFadeoutThread.fadein();
                lastTouchMilliSeconds = System.currentTimeMillis();
                return true;
            }
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            default:
                break;

            // A new gesture stops the idle thread, fading in if needed, and sets
            // gamepadFadeoutCount so the matching UP or CANCEL starts a fresh thread.
            case MotionEvent.ACTION_DOWN:
                onActionDown(event, gamePadEnabled);
                stopGamepadFadeoutThread();
                gamepadFadeoutCount = 1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                onActionPointerDown(event, gamePadEnabled);
                break;

            case MotionEvent.ACTION_MOVE:
                onActionMove(event, gamePadEnabled);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onActionPointerUp(event, gamePadEnabled);
                break;

            case MotionEvent.ACTION_UP:
                onActionUp(event, gamePadEnabled);
                // The thread restarts only when the gamepad is on and the gesture began with
                // ACTION_DOWN. The count is cleared first, so a repeated UP does not start a
                // second thread.
                if (gamePadEnabled && (gamepadFadeoutCount != 0)) {
                    gamepadFadeoutCount = 0;
                    startGamepadFadeoutThread(gamePadEnabled);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel releases what every pointer holds, not just one. The left-stick releases
                // inside keyDownCanel can each pause the calling thread for 100 ms.
                keyDownCanel();
                if (gamePadEnabled && (gamepadFadeoutCount != 0)) {
                    gamepadFadeoutCount = 0;
                    startGamepadFadeoutThread(gamePadEnabled);
                }
                break;
        }

        return false;
    }

    /**
     * ACTION_DOWN always concerns the first pointer, so index 0 and the unindexed getX and getY
     * are used. Coordinates are truncated to whole pixels.
     */
    private static void onActionDown(final MotionEvent event, boolean gamepadEnable) {
        final int actionIndex = 0;
        final int pointerId = event.getPointerId(actionIndex);
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        handleOnScreenGamepadDown(x, y, pointerId, gamepadEnable);
    }

    /**
     * For a secondary finger, getActionIndex gives the index of the pointer that changed. Its id,
     * not its index, selects the slot.
     */
    private static void onActionPointerDown(final MotionEvent event, boolean gamepadEnable) {
        final int actionIndex = event.getActionIndex();

        final int pointerId = event.getPointerId(actionIndex);
        final int x = (int) event.getX(actionIndex);
        final int y = (int) event.getY(actionIndex);

        handleOnScreenGamepadDown(x, y, pointerId, gamepadEnable);
    }

    /**
     * Every pointer of a MOVE event is handled, including fingers that did not move. Unchanged
     * stick values are filtered later by comparing with the stored pair.
     */
    private static void onActionMove(final MotionEvent event, boolean gamepadEnable) {

        int i;
        for (i = 0; i < event.getPointerCount(); i++) {
            final int pointerId = event.getPointerId(i);
            final int x = (int) event.getX(i);
            final int y = (int) event.getY(i);

            handleOnScreenGamepadMove(x, y, pointerId, gamepadEnable);
        }
    }

    /**
     * Only the pointer that lifted is released. The other fingers keep their slots.
     */
    private static void onActionPointerUp(final MotionEvent event, boolean gamepadEnable) {
        final int actionIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(actionIndex);
        final int x = (int) event.getX(actionIndex);
        final int y = (int) event.getY(actionIndex);

        handleOnScreenGamepadUp(x, y, pointerId, gamepadEnable);
    }

    /**
     * ACTION_UP is the last finger leaving, read at index 0.
     */
    private static void onActionUp(final MotionEvent event, boolean gamepadEnable) {
        final int actionIndex = 0;
        final int pointerId = event.getPointerId(actionIndex);
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        handleOnScreenGamepadUp(x, y, pointerId, gamepadEnable);
    }

    /**
     * This hit-tests in a fixed priority: the dpad circle, then the analog areas, then the button
     * rectangles. Anything else, and any touch while the gamepad is off, becomes a left mouse
     * press at the touch point. The control that is hit is recorded in this pointer's slot so move
     * and up events know what the finger holds. lastTouchMilliSeconds is refreshed even for
     * ignored pointer ids.
     */
    private static void handleOnScreenGamepadDown(int x, int y, int pointerId, boolean gamepadEnable) {
        Log.d("handleOnScreenGamepadDown");
        lastTouchMilliSeconds = System.currentTimeMillis();
        int directionID;
        Bundle DpadData;

        if (pointerId >= MAX_POINTERS) {
            return;
        }
        if (gamepadEnable) {
            directionID = getDpadValue(x, y);
            // DPAD_CENTER counts as a hit, so a touch in the deadzone holds the dpad with
            // direction -1 and a later slide can pick a direction.
            if (directionID >= DPAD_CENTER) {
                Log.d("handleOnScreenGamepadDown DPAD_CENTER");
                switchDpadImage(directionID, false);
                DpadData = new Bundle();
                int[] SendValue = new int[2];
                SendValue[0] = directionID;
                SendValue[1] = 1;

                DpadData.putIntArray("sendValue", SendValue);
                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
                msg.setData(DpadData);
                mhandler.sendMessage(msg);
                dpadIndex[pointerId] = directionID;
                vibration();
                return;
            }
            directionID = getAnalogValue(x, y);
            // Every area result is at least -2: either one of the two centre ids or a positive id
            // made of area bits and a direction.
            if (directionID >= ANALOGL_CENTER) {
                Log.d("handleOnScreenGamepadDown ANALOGL_CENTER");
                if (analogModeType == ANALOGMODE_NORMAL) {
                    switchAnalogImage(directionID, false);
                }
                // Deadzone touches record nothing in the analog slots. Only a MOVE-mode left
                // centre sends anything, key value 7 as pressed; any other centre is ignored.
                if (directionID <= ANALOGR_CENTER) {
                    if (analogModeType == ANALOGMODE_MOVE) {
                        if (directionID == ANALOGL_CENTER) {
                            Bundle MoveData;
                            MoveData = new Bundle();
                            int[] SendValue = new int[2];
                            SendValue[0] = 7;
                            SendValue[1] = 1;
                            MoveData.putIntArray("sendValue", SendValue);

                            Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                            msg.setData(MoveData);
                            mhandler.sendMessage(msg);
                            return;
                        }
                    }
                    return;
                }
                // These area tests are separate ifs, not else-ifs, so an id carrying two area bits
                // sends a message for each area.
                if ((directionID & RESOURCEID_ANALOGR) != 0) {
                    // In MOVE mode the touch point becomes the right stick's reference centre and
                    // nothing is sent. The first move then reports the offset from here, and this
                    // pointer's right slot stays empty.
                    if (analogModeType == ANALOGMODE_MOVE) {
                        analogrCentFX = x;
                        analogrCentFY = y;
                        return;
                    }

                    Bundle AnalogData;
                    int valueX, valueY;
                    {
                        int centerX = analogrCenterX;
                        int startX = analogrStartX;
                        int centerY = analogrCenterY;
                        int startY = analogrStartY;
                        // The offset from the measured centre is scaled by 65535 over (half size
                        // minus padding), about a quarter of the size. With width 160 (centre
                        // offset 80, padding 40, divisor 40), a touch 20 px right gives
                        // 20*65535/40 = 32767, and 60 px right gives 98302, beyond full scale.
                        valueX = (x - centerX) * ANALOG_MAX_DATA / (centerX - startX - START_PADDINGRX);
                        valueY = (y - centerY) * ANALOG_MAX_DATA / (centerY - startY - START_PADDINGRY);
                    }
                    AnalogData = new Bundle();
                    int[] SendValue = new int[2];
                    SendValue[0] = valueX;
                    SendValue[1] = valueY;
                    AnalogData.putIntArray("sendValue", SendValue);
                    Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
                    msg.setData(AnalogData);
                    mhandler.sendMessage(msg);
                    analogrflag = true;
                    analogrIndex[pointerId][ANALOG_X] = valueX;
                    analogrIndex[pointerId][ANALOG_Y] = valueY;
                }
                // The second right area uses the same scaling against its own geometry and fills
                // the analogr2Index slot, but its message type is the right stick's.
                if ((directionID & RESOURCEID_ANALOGR2) != 0) {
                    if (analogModeType == ANALOGMODE_MOVE) {
                        analogr2CentFX = x;
                        analogr2CentFY = y;
                        return;
                    }

                    Bundle AnalogData;
                    int valueX, valueY;
                    {
                        int centerX = analogr2CenterX;
                        int startX = analogr2StartX;
                        int centerY = analogr2CenterY;
                        int startY = analogr2StartY;
                        valueX = (x - centerX) * ANALOG_MAX_DATA / (centerX - startX - START_PADDINGR2X);
                        valueY = (y - centerY) * ANALOG_MAX_DATA / (centerY - startY - START_PADDINGR2Y);
                    }
                    AnalogData = new Bundle();
                    int[] SendValue = new int[2];
                    SendValue[0] = valueX;
                    SendValue[1] = valueY;
                    AnalogData.putIntArray("sendValue", SendValue);
                    Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
                    msg.setData(AnalogData);
                    mhandler.sendMessage(msg);
                    analogr2flag = true;
                    analogr2Index[pointerId][ANALOG_X] = valueX;
                    analogr2Index[pointerId][ANALOG_Y] = valueY;
                }
                if ((directionID & RESOURCEID_ANALOGL) != 0) {
                    // In MOVE mode the touch re-anchors the left centre and sends key value 7
                    // pressed, and this pointer's left slot stays empty. Whether the release is
                    // sent depends on where the finger lifts; see the up handler.
                    if (analogModeType == ANALOGMODE_MOVE) {
                        analoglCentFX = x;
                        analoglCentFY = y;
                        Bundle MoveData;
                        MoveData = new Bundle();
                        int[] SendValue = new int[2];
                        SendValue[0] = 7;
                        SendValue[1] = 1;
                        MoveData.putIntArray("sendValue", SendValue);

                        Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                        msg.setData(MoveData);
                        mhandler.sendMessage(msg);
                        return;
                    }

                    Bundle AnalogData;
                    int[] value = new int[2];
                    {
                        int centerX = analoglCenterX;
                        int startX = analoglStartX;
                        int centerY = analoglCenterY;
                        int startY = analoglStartY;
                        // The left stick scales the same way as the right. The same array is sent
                        // and then copied into this pointer's slot.
                        value[ANALOG_X] = (x - centerX) * ANALOG_MAX_DATA / (centerX - startX - START_PADDINGLX);
                        value[ANALOG_Y] = (y - centerY) * ANALOG_MAX_DATA / (centerY - startY - START_PADDINGLY);
                    }
                    AnalogData = new Bundle();
                    AnalogData.putIntArray("sendValue", value);
                    Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
                    msg.setData(AnalogData);
                    mhandler.sendMessage(msg);
                    analoglflag = true;
                    analoglIndex[pointerId][ANALOG_X] = value[ANALOG_X];
                    analoglIndex[pointerId][ANALOG_Y] = value[ANALOG_Y];
                }
                return;
            }

            // Buttons are tested in table order, and the first rectangle containing the point
            // wins.
            directionID = getGamebuttonIndex(x, y);
            if (directionID >= 0) {
                Log.d("handleOnScreenGamepadDown getGamebuttonIndex");
                switchGamebuttonImage(directionID, false);
                DpadData = new Bundle();
                int[] SendValue = new int[2];
                SendValue[0] = gameButtons[directionID].getValue();
                SendValue[1] = 1;

                DpadData.putIntArray("sendValue", SendValue);
                // The UI-only value sends MESSAGE_TYPE_MODECHG and then releases what every
                // pointer holds. This pointer's slot is set only afterwards, so that release does
                // not touch the button just pressed.
                if (SendValue[0] == GAME_BUTTON_UI_ONLY) {
                    Message msg = mhandler.obtainMessage(MESSAGE_TYPE_MODECHG);
                    msg.setData(DpadData);
                    mhandler.sendMessage(msg);
                    keyDownCanel();
                } else {
                    Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                    msg.setData(DpadData);
                    mhandler.sendMessage(msg);
                }
                gameButtonIndex[pointerId] = directionID;
                vibration();
            } else {
                Log.d("handleOnScreenGamepadDown else");
                // Nothing on the pad was hit, so this sends a left press [x, y, 1] in the touch
                // event's coordinates.
                DpadData = new Bundle();
                int[] SendValue = new int[3];
                SendValue[0] = x;
                SendValue[1] = y;
                SendValue[2] = 1;
                DpadData.putIntArray("sendValue", SendValue);

                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_MOUSE_BUTTONL);
                msg.setData(DpadData);
                mhandler.sendMessage(msg);
            }
        } else {
            Log.d("handleOnScreenGamepadDown else");
            DpadData = new Bundle();
            int[] SendValue = new int[3];
            SendValue[0] = x;
            SendValue[1] = y;
            SendValue[2] = 1;
            DpadData.putIntArray("sendValue", SendValue);

            Message msg = mhandler.obtainMessage(MESSAGE_TYPE_MOUSE_BUTTONL);
            msg.setData(DpadData);
            mhandler.sendMessage(msg);
        }
    }

    /**
     * Each pointer is matched to what it already holds. A dpad slot follows the direction under
     * the finger, a held stick is clamped to its rectangle and rescaled, and a held button follows
     * the finger to another button. A free finger over a stick area drives that stick. Any other
     * finger, and every finger while the gamepad is off, sends MESSAGE_TYPE_MOUSE_POS.
     */
    private static void handleOnScreenGamepadMove(int x, int y, int pointerId, boolean gamepadEnable) {
        lastTouchMilliSeconds = System.currentTimeMillis();
        Bundle DpadData;
        if (pointerId >= MAX_POINTERS) {
            return;
        }
        if (gamepadEnable) {
            if (dpadIndex[pointerId] >= DPAD_CENTER) {
                int directionID = getDpadValue(x, y);
                // Both centre and out-of-range release to DPAD_CENTER and keep the slot. Sliding
                // off the circle and back therefore resumes the dpad instead of moving the mouse.
                if (directionID < 0) {
                    switchDpadImage(directionID, true);
                    DpadData = new Bundle();
                    int[] SendValue = new int[2];
                    SendValue[0] = DPAD_CENTER;
                    SendValue[1] = 0;

                    DpadData.putIntArray("sendValue", SendValue);
                    Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
                    msg.setData(DpadData);
                    mhandler.sendMessage(msg);
                    dpadIndex[pointerId] = DPAD_CENTER;
                } else if (directionID != dpadIndex[pointerId]) {
                    switchDpadImage(directionID, false);
                    DpadData = new Bundle();
                    int[] SendValue = new int[2];
                    SendValue[0] = directionID;
                    SendValue[1] = 1;

                    DpadData.putIntArray("sendValue", SendValue);
                    Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
                    msg.setData(DpadData);
                    mhandler.sendMessage(msg);
                    dpadIndex[pointerId] = directionID;
                }
                return;
            }
            // Clamping holds a finger that slides past the edge at the rectangle's border, so the
            // stick stays at its extreme. For example, with the left area spanning x 40 to 200, a
            // finger at x 250 is treated as x 200. The clamped x and y also feed the right-area
            // checks below.
            if (analoglflag) {
                if (analoglIndex[pointerId][ANALOG_X] != ANALOG_OUT_RANGE) {
                    if (analoglStartX > x) {
                        x = analoglStartX;
                    }
                    if (analoglStartY > y) {
                        y = analoglStartY;
                    }

                    if (analoglEndX < x) {
                        x = analoglEndX;
                    }
                    if (analoglEndY < y) {
                        y = analoglEndY;
                    }
                }
            }

            if (analogrflag) {
                if (analogrIndex[pointerId][ANALOG_X] != ANALOG_OUT_RANGE) {
                    if (analogrStartX > x) {
                        x = analogrStartX;
                    }
                    if (analogrStartY > y) {
                        y = analogrStartY;
                    }

                    if (analogrEndX < x) {
                        x = analogrEndX;
                    }
                    if (analogrEndY < y) {
                        y = analogrEndY;
                    }
                }
            }
            if (analogr2flag) {
                if (analogr2Index[pointerId][ANALOG_X] != ANALOG_OUT_RANGE) {
                    if (analogr2StartX > x) {
                        x = analogr2StartX;
                    }
                    if (analogr2StartY > y) {
                        y = analogr2StartY;
                    }

                    if (analogr2EndX < x) {
                        x = analogr2EndX;
                    }
                    if (analogr2EndY < y) {
                        y = analogr2EndY;
                    }
                }
            }
            int directionID = getAnalogValue(x, y);
            Log.d("handleOnScreenGamepadUp analogValue = " + Integer.toString(directionID));
            // A finger that held a button and slides onto a stick area first releases the button,
            // then drives the stick.
            if ((directionID >= ANALOGL_CENTER) && (gameButtonIndex[pointerId] >= 0)) {
                handleOnScreenGamepadUp(x, y, pointerId, gamepadEnable);
            }
            if (directionID >= ANALOGL_CENTER) {
                if (analogModeType == ANALOGMODE_NORMAL) {
                    switchAnalogImage(directionID, false);
                }
                // Inside a deadzone nothing is sent and the stored pair is kept. The stick is not
                // zeroed here; only a lift or a cancel sends 0, 0.
                if (directionID <= ANALOGR_CENTER) {
                    return;
                }
                if ((directionID & RESOURCEID_ANALOGR) != 0) {
                    Bundle AnalogData;
                    int valueX, valueY;
                    {
                        int centerX = analogrCenterX;
                        int startX = analogrStartX;
                        int centerY = analogrCenterY;
                        int startY = analogrStartY;
                        // Offsets are taken from CentF, the reference centre, which lets MOVE-mode
                        // sticks float. In NORMAL mode it equals the measured centre. For example,
                        // width 160 and a finger 40 px left of it give -40*65535/40 = -65535.
                        valueX = (x - analogrCentFX) * ANALOG_MAX_DATA / (centerX - startX - START_PADDINGRX);
                        valueY = (y - analogrCentFY) * ANALOG_MAX_DATA / (centerY - startY - START_PADDINGRY);
                    }
                    // A message is sent only on change, and the stored pair and flag are updated
                    // with it.
                    if ((valueX != analogrIndex[pointerId][ANALOG_X])
                            || (valueY != analogrIndex[pointerId][ANALOG_Y])) {
                        AnalogData = new Bundle();
                        int[] value = new int[2];
                        value[ANALOG_X] = valueX;
                        value[ANALOG_Y] = valueY;
                        AnalogData.putIntArray("sendValue", value);
                        Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
                        msg.setData(AnalogData);
                        mhandler.sendMessage(msg);

                        analogrIndex[pointerId][ANALOG_X] = valueX;
                        analogrIndex[pointerId][ANALOG_Y] = valueY;
                        analogrflag = true;
                    }
                }
                // The second right area repeats the right-stick logic with its own centre, divisor
                // and slot.
                if ((directionID & RESOURCEID_ANALOGR2) != 0) {
                    Bundle AnalogData;
                    int valueX, valueY;
                    {
                        int centerX = analogr2CenterX;
                        int startX = analogr2StartX;
                        int centerY = analogr2CenterY;
                        int startY = analogr2StartY;
                        valueX = (x - analogr2CentFX) * ANALOG_MAX_DATA / (centerX - startX - START_PADDINGR2X);
                        valueY = (y - analogr2CentFY) * ANALOG_MAX_DATA / (centerY - startY - START_PADDINGR2Y);
                    }
                    if ((valueX != analogr2Index[pointerId][ANALOG_X])
                            || (valueY != analogr2Index[pointerId][ANALOG_Y])) {
                        AnalogData = new Bundle();
                        int[] value = new int[2];
                        value[ANALOG_X] = valueX;
                        value[ANALOG_Y] = valueY;
                        AnalogData.putIntArray("sendValue", value);
                        Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
                        msg.setData(AnalogData);
                        mhandler.sendMessage(msg);

                        analogr2Index[pointerId][ANALOG_X] = valueX;
                        analogr2Index[pointerId][ANALOG_Y] = valueY;
                        analogr2flag = true;
                    }
                }
                // The left stick repeats the same change test and sends MESSAGE_TYPE_ANALOGL.
                if ((directionID & RESOURCEID_ANALOGL) != 0) {
                    Bundle AnalogData;
                    int valueX, valueY;
                    {
                        int centerX = analoglCenterX;
                        int startX = analoglStartX;
                        int centerY = analoglCenterY;
                        int startY = analoglStartY;
                        valueX = (x - analoglCentFX) * ANALOG_MAX_DATA / (centerX - startX - START_PADDINGLX);
                        valueY = (y - analoglCentFY) * ANALOG_MAX_DATA / (centerY - startY - START_PADDINGLY);
                    }
                    if ((valueX != analoglIndex[pointerId][ANALOG_X])
                            || (valueY != analoglIndex[pointerId][ANALOG_Y])) {
                        AnalogData = new Bundle();
                        int[] value = new int[2];
                        value[ANALOG_X] = valueX;
                        value[ANALOG_Y] = valueY;
                        Log.d("X value = " + Integer.toString(valueX) + "Y value = " + Integer.toString(valueY));
                        AnalogData.putIntArray("sendValue", value);
                        Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
                        msg.setData(AnalogData);
                        mhandler.sendMessage(msg);

                        analoglIndex[pointerId][ANALOG_X] = valueX;
                        analoglIndex[pointerId][ANALOG_Y] = valueY;
                        analoglflag = true;
                    }
                }
                return;
            } else {
                // A held button follows the finger. Leaving it releases it, and landing on another
                // presses that one, which records the new index in the slot.
                if (gameButtonIndex[pointerId] >= 0) {
                    int index = getGamebuttonIndex(x, y);
                    if (index != gameButtonIndex[pointerId]) {
                        handleOnScreenGamepadUp(x,y,pointerId,gamepadEnable);
                        if(index >= 0){
                            handleOnScreenGamepadDown(x,y,pointerId,gamepadEnable);
                        }
                    }
                    // Because this returns, a pointer holding a button never sends mouse moves.
                    return;
                }
            }
        }
        DpadData = new Bundle();
        int[] SendValue = new int[2];
        SendValue[0] = x;
        SendValue[1] = y;
        DpadData.putIntArray("sendValue", SendValue);
        Message msg = mhandler.obtainMessage(MESSAGE_TYPE_MOUSE_POS);
        msg.setData(DpadData);
        mhandler.sendMessage(msg);

    }

    /**
     * This releases what the pointer holds, checked in order: left stick, right stick, second
     * right area, then what lies under the lift point, then dpad, then button. The first match
     * returns. A stick release sends 0, 0 and resets its slot to ANALOG_OUT_RANGE. When the
     * gamepad is off, or nothing matched, a left mouse release [x, y, 0] is sent. The move handler
     * also calls this to drop a button.
     */
    private static void handleOnScreenGamepadUp(int x, int y, int pointerId, boolean gamepadEnable) {
        Log.d("handleOnScreenGamepadUp");
        lastTouchMilliSeconds = System.currentTimeMillis();
        if (pointerId >= MAX_POINTERS) {
            return;
        }
        if (gamepadEnable) {
            if (analoglIndex[pointerId][ANALOG_X] != ANALOG_OUT_RANGE) {
                Log.d("handleOnScreenGamepadUp analoglflag");
                if (analogModeType == ANALOGMODE_NORMAL) {
                    switchAnalogImage(RESOURCEID_ANALOGL, true);
                }

                Bundle MoveData;
                MoveData = new Bundle();

                int[] SendValue = new int[2];
                SendValue[0] = 7;
                SendValue[1] = 0;
                MoveData.putIntArray("sendValue", SendValue);

                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                msg.setData(MoveData);
                mhandler.sendMessage(msg);
                // The left-stick release sends key value 7 released, sleeps 100 ms on the calling
                // thread, then zeroes the stick, so the two messages reach the handler that far
                // apart. No other release pauses.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                Bundle AnalogData = new Bundle();
                SendValue = new int[2];
                SendValue[0] = 0;
                SendValue[1] = 0;
                AnalogData.putIntArray("sendValue", SendValue);

                Message msg2 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
                msg2.setData(AnalogData);
                mhandler.sendMessage(msg2);

                analoglflag = false;
                analoglIndex[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
                analoglIndex[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
                return;
            } else {
                // Like the left stick, the right stick is released from its slot, wherever the
                // finger lifts.
                if (analogrIndex[pointerId][ANALOG_X] != ANALOG_OUT_RANGE) {
                    Log.d("handleOnScreenGamepadUp analogrflag");
                    if (analogModeType == ANALOGMODE_NORMAL) {
                        switchAnalogImage(RESOURCEID_ANALOGR, true);
                    }

                    Bundle AnalogData = new Bundle();
                    int[] SendValue = new int[2];
                    SendValue[0] = 0;
                    SendValue[1] = 0;
                    AnalogData.putIntArray("sendValue", SendValue);

                    Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
                    msg.setData(AnalogData);
                    mhandler.sendMessage(msg);

                    analogrflag = false;
                    analogrIndex[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
                    analogrIndex[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
                    return;
                } else {
                    if (analogr2Index[pointerId][ANALOG_X] != ANALOG_OUT_RANGE) {
                        Log.d("handleOnScreenGamepadUp analogrflag");
                        // The second area restores the right stick's images, since
                        // switchAnalogImage has no image set for the R2 bit.
                        if (analogModeType == ANALOGMODE_NORMAL) {
                            switchAnalogImage(RESOURCEID_ANALOGR, true);
                        }

                        Bundle AnalogData = new Bundle();
                        int[] SendValue = new int[2];
                        SendValue[0] = 0;
                        SendValue[1] = 0;
                        AnalogData.putIntArray("sendValue", SendValue);

                        Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
                        msg.setData(AnalogData);
                        mhandler.sendMessage(msg);

                        analogr2flag = false;
                        analogr2Index[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
                        analogr2Index[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
                        return;
                    } else {
                        int directionID = getAnalogValue(x, y);
                        // This is reached for a pointer with no stick slot, such as a MOVE-mode
                        // touch that only re-anchored a centre. Lifting over an area still
                        // releases that area, unless the pointer holds a button, which wins.
                        if ((directionID >= ANALOGL_CENTER) && (gameButtonIndex[pointerId] < 0)) {
                            Log.d("handleOnScreenGamepadUp ANALOGL_CENTER");
                            if (analogModeType == ANALOGMODE_NORMAL) {
                                switchAnalogImage(directionID, true);
                            }

                            if (directionID <= ANALOGR_CENTER) {
                                // A MOVE-mode left centre sends the key value 7 release that
                                // matches the press sent at touch-down. Other centres send
                                // nothing.
                                if ((analogModeType == ANALOGMODE_MOVE) && (directionID == ANALOGL_CENTER)) {
                                    Bundle MoveData = new Bundle();
                                    int[] SendValue = new int[2];
                                    SendValue[0] = 7;
                                    SendValue[1] = 0;
                                    MoveData.putIntArray("sendValue", SendValue);

                                    Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                                    msg.setData(MoveData);
                                    mhandler.sendMessage(msg);
                                }
                                return;
                            }
                            // These are the same zero messages as the slot-based releases above.
                            // The branch order here means a point inside both right areas releases
                            // only the first.
                            if ((directionID & RESOURCEID_ANALOGR) != 0) {
                                Bundle AnalogData = new Bundle();
                                int[] SendValue = new int[2];
                                SendValue[0] = 0;
                                SendValue[1] = 0;
                                AnalogData.putIntArray("sendValue", SendValue);

                                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
                                msg.setData(AnalogData);
                                mhandler.sendMessage(msg);

                                analogrflag = false;
                                analogrIndex[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
                                analogrIndex[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
                                return;
                            } else if ((directionID & RESOURCEID_ANALOGR2) != 0) {
                                Bundle AnalogData = new Bundle();
                                int[] SendValue = new int[2];
                                SendValue[0] = 0;
                                SendValue[1] = 0;
                                AnalogData.putIntArray("sendValue", SendValue);

                                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
                                msg.setData(AnalogData);
                                mhandler.sendMessage(msg);

                                analogr2flag = false;
                                analogr2Index[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
                                analogr2Index[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
                                return;
                            } else if ((directionID & RESOURCEID_ANALOGL) != 0) {
                                Bundle MoveData;
                                MoveData = new Bundle();
                                int[] SendValue = new int[2];
                                SendValue[0] = 7;
                                SendValue[1] = 0;
                                MoveData.putIntArray("sendValue", SendValue);

                                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                                msg.setData(MoveData);
                                mhandler.sendMessage(msg);
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                }
                                Bundle AnalogData = new Bundle();
                                SendValue = new int[2];
                                SendValue[0] = 0;
                                SendValue[1] = 0;
                                AnalogData.putIntArray("sendValue", SendValue);

                                Message msg2 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
                                msg2.setData(AnalogData);
                                mhandler.sendMessage(msg2);

                                analoglflag = false;
                                analoglIndex[pointerId][ANALOG_X] = ANALOG_OUT_RANGE;
                                analoglIndex[pointerId][ANALOG_Y] = ANALOG_OUT_RANGE;
                                return;
                            }
                        }
                        // The dpad release always sends DPAD_CENTER with 0 and frees the slot, so
                        // the finger no longer owns the dpad.
                        if (dpadIndex[pointerId] >= DPAD_CENTER) {
                            Log.d("handleOnScreenGamepadUp DPAD_CENTER");
                            switchDpadImage(dpadIndex[pointerId], true);
                            Bundle DpadData = new Bundle();
                            int[] SendValue = new int[2];
                            SendValue[0] = DPAD_CENTER;
                            SendValue[1] = 0;

                            DpadData.putIntArray("sendValue", SendValue);
                            Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
                            msg.setData(DpadData);
                            mhandler.sendMessage(msg);
                            dpadIndex[pointerId] = DPAD_OUT_RANGE;
                            return;
                        }

                        if (gameButtonIndex[pointerId] >= 0) {
                            Log.d("handleOnScreenGamepadUp gameButtonIndex");
                            switchGamebuttonImage(gameButtonIndex[pointerId], true);
                            gameButtons[gameButtonIndex[pointerId]].getValue();
                            {
                                Bundle DpadData;

                                DpadData = new Bundle();
                                int[] SendValue = new int[2];
                                SendValue[0] = gameButtons[gameButtonIndex[pointerId]].getValue();
                                SendValue[1] = 0;

                                // The UI-only value sends nothing on release. Its slot stays set
                                // because it is cleared only in the key-sending branches below.
                                if (SendValue[0] != GAME_BUTTON_UI_ONLY) {
                                    // keys of this group are released only on every second tap
                                    if ((SendValue[0] & 0xFFFF0000) == 1879113728) {
                                        // Double_Flag is one flag shared by every pointer and
                                        // two-tap button. Between taps the button image is set
                                        // back to pressed and the slot is kept.
                                        if (!Double_Flag) {
                                            switchGamebuttonImage(gameButtonIndex[pointerId], false);
                                            Double_Flag = true;
                                        } else {
                                            Double_Flag = false;

                                            DpadData.putIntArray("sendValue", SendValue);

                                            Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                                            msg.setData(DpadData);
                                            mhandler.sendMessage(msg);
                                            gameButtonIndex[pointerId] = GAMEBUTTON_OUT_RANGE;
                                        }
                                    } else {
                                        DpadData.putIntArray("sendValue", SendValue);

                                        Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                                        msg.setData(DpadData);
                                        mhandler.sendMessage(msg);
                                        gameButtonIndex[pointerId] = GAMEBUTTON_OUT_RANGE;
                                    }
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
        // This is reached when the gamepad is off or the pointer held nothing and lifted off every
        // control.
        Log.d("handleOnScreenGamepadUp else");
        Bundle DpadData = new Bundle();
        int[] SendValue = new int[3];
        SendValue[0] = x;
        SendValue[1] = y;
        SendValue[2] = 0;
        DpadData.putIntArray("sendValue", SendValue);
        Message msg = mhandler.obtainMessage(MESSAGE_TYPE_MOUSE_BUTTONL);
        msg.setData(DpadData);
        mhandler.sendMessage(msg);
    }

    /**
     * This releases every slot of all 12 pointers. The right areas get zero ANALOGR messages,
     * dpads go to centre and buttons get their release key. Last, left sticks get key value 7
     * released, a 100 ms pause on the calling thread and a zero ANALOGL. It runs for ACTION_CANCEL
     * and after a UI-only button press.
     */
    private static void keyDownCanel() {
        for (int i = 0; i < analogrIndex.length; i++) {
            // A slot holding either right area gets one zero message, and both right slots are
            // cleared together.
            if ((analogrIndex[i][ANALOG_X] != ANALOG_OUT_RANGE) || (analogrIndex[i][ANALOG_Y] != ANALOG_OUT_RANGE) || (analogr2Index[i][ANALOG_X] != ANALOG_OUT_RANGE) || (analogr2Index[i][ANALOG_Y] != ANALOG_OUT_RANGE)) {
                Bundle AnalogData = new Bundle();
                int[] SendValue = new int[2];
                SendValue[0] = 0;
                SendValue[1] = 0;
                AnalogData.putIntArray("sendValue", SendValue);

                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGR);
                msg.setData(AnalogData);
                mhandler.sendMessage(msg);

                analogrIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
                analogrIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
                analogr2Index[i][ANALOG_X] = ANALOG_OUT_RANGE;
                analogr2Index[i][ANALOG_Y] = ANALOG_OUT_RANGE;
                analogrflag = false;
                analogr2flag = false;
            }
        }
        // Each held dpad slot sends its own DPAD_CENTER release, so two fingers on the dpad
        // produce two messages.
        for (int i = 0; i < dpadIndex.length; i++) {
            if (dpadIndex[i] >= DPAD_CENTER) {
                Log.d("handleOnScreenGamepadUp DPAD_CENTER");
                switchDpadImage(dpadIndex[i], true);
                Bundle DpadData = new Bundle();
                int[] SendValue = new int[2];
                SendValue[0] = DPAD_CENTER;
                SendValue[1] = 0;

                DpadData.putIntArray("sendValue", SendValue);
                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
                msg.setData(DpadData);
                mhandler.sendMessage(msg);
                dpadIndex[i] = DPAD_OUT_RANGE;
            }
        }

        // A button slot is released with that button's value, except the UI-only value, which
        // sends nothing.
        for (int i = 0; i < gameButtonIndex.length; i++) {
            if (gameButtonIndex[i] >= 0) {
                Log.d("handleOnScreenGamepadUp gameButtonIndex");
                switchGamebuttonImage(gameButtonIndex[i], true);
                gameButtons[gameButtonIndex[i]].getValue();
                {
                    Bundle DpadData;

                    DpadData = new Bundle();
                    int[] SendValue = new int[2];
                    SendValue[0] = gameButtons[gameButtonIndex[i]].getValue();
                    SendValue[1] = 0;

                    // Buttons of the two-tap group get a key-up here on either tap, and the slot
                    // is freed below whichever branch ran.
                    if (SendValue[0] != GAME_BUTTON_UI_ONLY) {
                        if ((SendValue[0] & 0xFFFF0000) == 1879113728) {
                            if (!Double_Flag) {
                                DpadData.putIntArray("sendValue", SendValue);

                                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                                msg.setData(DpadData);
                                mhandler.sendMessage(msg);
                            } else {
                                Double_Flag = false;

                                DpadData.putIntArray("sendValue", SendValue);

                                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                                msg.setData(DpadData);
                                mhandler.sendMessage(msg);
                            }
                        } else {
                            DpadData.putIntArray("sendValue", SendValue);

                            Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                            msg.setData(DpadData);
                            mhandler.sendMessage(msg);
                        }
                    }
                }
                gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
            }
        }

        // Each held left slot pauses 100 ms, so several held slots add up their pauses.
        for(int i = 0; i < analoglIndex.length; i ++){
            if ((analoglIndex[i][ANALOG_X] != ANALOG_OUT_RANGE) || (analoglIndex[i][ANALOG_Y] != ANALOG_OUT_RANGE)) {
                Bundle MoveData;
                MoveData = new Bundle();
                int[] SendValue = new int[2];
                SendValue[0] = 7;
                SendValue[1] = 0;
                MoveData.putIntArray("sendValue", SendValue);

                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
                msg.setData(MoveData);
                mhandler.sendMessage(msg);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                Bundle AnalogData = new Bundle();
                SendValue = new int[2];
                SendValue[0] = 0;
                SendValue[1] = 0;
                AnalogData.putIntArray("sendValue", SendValue);

                Message msg2 = mhandler.obtainMessage(MESSAGE_TYPE_ANALOGL);
                msg2.setData(AnalogData);
                mhandler.sendMessage(msg2);

                analoglflag = false;
                analoglIndex[i][ANALOG_X] = ANALOG_OUT_RANGE;
                analoglIndex[i][ANALOG_Y] = ANALOG_OUT_RANGE;
            }
        }
    }

    /**
     * The squared distance from the dpad centre is checked first: beyond the radius gives
     * DPAD_OUT_RANGE, inside the deadzone gives DPAD_CENTER. Otherwise the angle picks one of four
     * 90-degree sectors, bordered on the diagonals, returned as 0, 9000, 18000 or 27000. Screen y
     * grows downward, so a negative dy is up.
     */
    private static int getDpadValue(int x, int y) {

        int directionID = DPAD_CENTER;
        int dx;
        int dy;
        dx = x - dpadCenterX;
        dy = y - dpadCenterY;
        int dist = dx * dx + dy * dy;
        if (dist > mHalfSizePow2) {
            return DPAD_OUT_RANGE;
        }
        if (dist < mDeadzone) {
            return DPAD_CENTER;
        }
        // With dx 10 and dy -20, atan(-2) is about -1.11, at or below -0.785, giving 0 (up). With
        // dx 10 and dy 5, atan(0.5) is about 0.46, giving 9000 (right).
        if (dx > 0) {
            double d1 = dy;
            double d2 = dx;
            double deg = Math.atan(d1 / d2);
            if (deg <= -(Math.PI / 4)) {
                directionID = 0;
            } else if (deg <= Math.PI / 4) {
                directionID = 9000;
            } else {
                directionID = 18000;
            }
        } else if (dx < 0) {
            double d1 = dy;
            double d2 = dx;
            double deg = Math.atan(d1 / d2);
            if (deg <= -(Math.PI / 4)) {
                directionID = 18000;
            } else if (deg <= Math.PI / 4) {
                directionID = 27000;
            } else {
                directionID = 0;
            }
        } else {
            // With dx 0 the division is skipped and the sign of dy picks down or up; dy 0 counts
            // as up.
            if (dy > 0) {
                directionID = 18000;
            } else {
                directionID = 0;
            }
        }
        return directionID;
    }

    /**
     * The value starts with both right-area bits set, clears each bit whose rectangle misses the
     * point, and adds the left bit when the left rectangle contains it. Misses are tracked in
     * outOfValue (1 left, 2 right, 4 second right), and missing all three returns
     * ANALOG_OUT_RANGE. Deadzones, tested left first, then return a centre id. Otherwise the low
     * byte gets one of eight 45-degree directions from the offset.
     */
    private static int getAnalogValue(int x, int y) {
        int value = RESOURCEID_ANALOGR | RESOURCEID_ANALOGR2;
        int outOfValue=0;
        int dx = 0;
        int dy = 0;

        int dxL = x - analoglCentFX;
        int dyL = y - analoglCentFY;

        int dxR = x - analogrCentFX;
        int dyR = y - analogrCentFY;

        int dxR2 = x - analogr2CentFX;
        int dyR2 = y - analogr2CentFY;

        int distL = dxL * dxL + dyL * dyL;
        int distR = dxR * dxR + dyR * dyR;
        int distR2 = dxR2 * dxR2 + dyR2 * dyR2;

        if ((x >= analoglStartX)&&(analoglEndX >= x)&&(y >= analoglStartY)&&(analoglEndY >= y)) {
            value = (value | RESOURCEID_ANALOGL);
        }
        else{
            outOfValue=1;
        }
        if ((x < analogrStartX) || (analogrEndX < x)|| (y < analogrStartY) || (analogrEndY < y)) {
            // XOR clears the bit because value started with it set.
            value = (value ^ RESOURCEID_ANALOGR);
            outOfValue    = outOfValue | 2;
        }
        if ((x < analogr2StartX) || (analogr2EndX < x)|| (y < analogr2StartY) || (analogr2EndY < y)) {
            value = (value ^ RESOURCEID_ANALOGR2);
            outOfValue    = outOfValue | 4;
        }

        if(outOfValue >=7)
        { return ANALOG_OUT_RANGE;}
        // An offset is picked only when exactly one area matched. If the point lies in two areas
        // at once, dx and dy stay 0 and the direction below comes out as UP.
        if (value == RESOURCEID_ANALOGL) {
            dx = dxL;
            dy = dyL;
        }
        if (value == RESOURCEID_ANALOGR)
        {
            dx = dxR;
            dy = dyR;
        }

        if (value == RESOURCEID_ANALOGR2)
        {
            dx = dxR2;
            dy = dyR2;
        }

        // The deadzones are checked for every stick against its reference centre, whichever area
        // matched. An unmeasured stick has deadzone 0, and no squared distance is below that.
        if(distL < analoglmDeadzone)
        {
            return ANALOGL_CENTER;
        }

        if(distR < analogrmDeadzone)
        {
            return ANALOGR_CENTER;
        }
        if(distR2 < analogr2mDeadzone)
        {
            return ANALOGR_CENTER;
        }



        // Borders at ±π/8 and ±3π/8 split each half-plane into five sectors. For example, in the
        // left area with dx 10 and dy -10, atan(-1) = -0.785 lies between -1.178 and -0.393,
        // giving RIGHT_UP (4) and a result of 0x0100 | 4 = 260.
        if (dx > 0) {
            double d1 = dy;
            double d2 = dx;
            double deg = Math.atan(d1 / d2);
            if (deg <= -(3 * Math.PI / 8)) {
                value = (value | RESOURCEID_ANALOG_UP);
            } else if (deg <= -(Math.PI / 8)) {
                value = (value | RESOURCEID_ANALOG_RIGHT_UP);
            } else if (deg <= Math.PI / 8) {
                value = (value | RESOURCEID_ANALOG_RIGHT);
            } else if (deg <= 3 * Math.PI / 8) {
                value = (value | RESOURCEID_ANALOG_RIGHT_DOWN);
            } else {
                value = (value | RESOURCEID_ANALOG_DOWN);
            }
        } else if (dx < 0) {
            // The left half-plane mirrors this. dx -10 and dy 10 give atan(-1) = -0.785, so
            // LEFT_DOWN; dx -10 and dy -10 give LEFT_UP.
            double d1 = dy;
            double d2 = dx;
            double deg = Math.atan(d1 / d2);
            if (deg <= -(3 * Math.PI / 8)) {
                value = (value | RESOURCEID_ANALOG_DOWN);
            } else if (deg <= -(Math.PI / 8)) {
                value = (value | RESOURCEID_ANALOG_LEFT_DOWN);
            } else if (deg <= Math.PI / 8) {
                value = (value | RESOURCEID_ANALOG_LEFT);
            } else if (deg <= 3 * Math.PI / 8) {
                value = (value | RESOURCEID_ANALOG_LEFT_UP);
            } else {
                value = (value | RESOURCEID_ANALOG_UP);
            }
        } else {
            if (dy > 0) {
                value = (value | RESOURCEID_ANALOG_DOWN);
            } else {
                value = (value | RESOURCEID_ANALOG_UP);
            }
        }
        return value;
    }

    /**
     * This is a linear scan of the live buttons. inArea includes the edges, so on a shared border
     * pixel the earlier table row wins.
     */
    private static int getGamebuttonIndex(int x, int y) {
        for (int i = 0; i < buttonTable_length; i++) {
            if (gameButtons[i].inArea(x, y) == true) {
                return i;
            }
        }
        return GAMEBUTTON_OUT_RANGE;
    }

    /**
     * A pressed segment is shown by disabling its view. All segments are first re-enabled; release
     * true stops there, and release false then disables the segment for dpadId. DPAD_CENTER and
     * DPAD_OUT_RANGE match no case and leave every segment released.
     */
    private static void switchDpadImage(int dpadId, boolean release) {
        int i;
        for (i = 0; i < dpadResourceId.length; i++) {
            ImageView view = (ImageView) customLayout.findViewById(dpadResourceId[i]);
            view.setEnabled(true);
        }
        if (release == true) {
            return;
        }
        switch (dpadId) {
            default:
                break;

            case 0:
                ImageView view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP]);
                view.setEnabled(false);
                break;

            case 9000:
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT]);
                view.setEnabled(false);
                break;

            case 18000:
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN]);
                view.setEnabled(false);
                break;

            case 27000:
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT]);
                view.setEnabled(false);
                break;

            case 4500:
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP]);
                view.setEnabled(false);
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT]);
                view.setEnabled(false);
                break;

            case 13500:
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN]);
                view.setEnabled(false);
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT]);
                view.setEnabled(false);
                break;

            case 22500:
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN]);
                view.setEnabled(false);
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT]);
                view.setEnabled(false);
                break;

            case 31500:
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP]);
                view.setEnabled(false);
                view = (ImageView) customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT]);
                view.setEnabled(false);


        }
        return;
    }

    /**
     * This restores the segment images of the areas named by the R and L bits, then, on a press,
     * disables the one for the direction in the low byte. The centre ids -2 and -1 have every high
     * bit set in two's complement, so they restore both sticks, and their low bytes 0xFE and 0xFF
     * match no direction. An id with only the R2 bit changes no view.
     */
    private static void switchAnalogImage(int analogId, boolean release) {
        int value = (analogId & 0xff);
        if ((analogId & RESOURCEID_ANALOGR) != 0) {
            for (int i = 0; i < analogrResourceId.length; i++) {
                ImageView view = (ImageView) customLayout.findViewById(analogrResourceId[i]);
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        }

        if ((analogId & RESOURCEID_ANALOGL) != 0) {
            for (int i = 0; i < analoglResourceId.length; i++) {
                ImageView view = (ImageView) customLayout.findViewById(analoglResourceId[i]);
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        }

        if (release == true) {
            return;
        }
        switch (value) {
            default:
                break;

            case RESOURCEID_ANALOG_UP:
                if ((analogId & RESOURCEID_ANALOGR) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_UP]);
                    view.setEnabled(false);
                }
                if ((analogId & RESOURCEID_ANALOGL) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_UP]);
                    view.setEnabled(false);
                }
                break;

            case RESOURCEID_ANALOG_DOWN:
                if ((analogId & RESOURCEID_ANALOGR) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_DOWN]);
                    view.setEnabled(false);
                }
                if ((analogId & RESOURCEID_ANALOGL) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_DOWN]);
                    view.setEnabled(false);
                }
                break;

            case RESOURCEID_ANALOG_RIGHT:
                if ((analogId & RESOURCEID_ANALOGR) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_RIGHT]);
                    view.setEnabled(false);
                }
                if ((analogId & RESOURCEID_ANALOGL) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_RIGHT]);
                    view.setEnabled(false);
                }
                break;

            case RESOURCEID_ANALOG_LEFT:
                if ((analogId & RESOURCEID_ANALOGR) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_LEFT]);
                    view.setEnabled(false);
                }
                if ((analogId & RESOURCEID_ANALOGL) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_LEFT]);
                    view.setEnabled(false);
                }
                break;

            case RESOURCEID_ANALOG_RIGHT_UP:
                if ((analogId & RESOURCEID_ANALOGR) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_RIGHT_UP]);
                    view.setEnabled(false);
                }
                if ((analogId & RESOURCEID_ANALOGL) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_RIGHT_UP]);
                    view.setEnabled(false);
                }
                break;

            case RESOURCEID_ANALOG_RIGHT_DOWN:
                if ((analogId & RESOURCEID_ANALOGR) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_RIGHT_DOWN]);
                    view.setEnabled(false);
                }
                if ((analogId & RESOURCEID_ANALOGL) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_RIGHT_DOWN]);
                    view.setEnabled(false);
                }
                break;

            case RESOURCEID_ANALOG_LEFT_UP:
                if ((analogId & RESOURCEID_ANALOGR) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_LEFT_UP]);
                    view.setEnabled(false);
                }
                if ((analogId & RESOURCEID_ANALOGL) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_LEFT_UP]);
                    view.setEnabled(false);
                }
                break;

            case RESOURCEID_ANALOG_LEFT_DOWN:
                if ((analogId & RESOURCEID_ANALOGR) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analogrResourceId[RESOURCEID_ANALOG_LEFT_DOWN]);
                    view.setEnabled(false);
                }
                if ((analogId & RESOURCEID_ANALOGL) != 0) {
                    ImageView view = (ImageView) customLayout.findViewById(analoglResourceId[RESOURCEID_ANALOG_LEFT_DOWN]);
                    view.setEnabled(false);
                }
        }
    }

    /**
     * Pressed means disabled, as for the dpad and stick images: release true enables the view
     * again.
     */
    private static void switchGamebuttonImage(int gameButtonIndex, boolean release) {
        int resId = gameButtons[gameButtonIndex].getResourceId();
        ImageView view = (ImageView) customLayout.findViewById(resId);
        view.setEnabled(release);
    }

    /**
     * This vibrates for VIBRATION_TIME, 30 ms, only after Resume enabled vibration. The service is
     * looked up on every call.
     */
    public static void vibration() {
        Vibrator vibrator = (Vibrator) mFragmentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if ((vibrator != null) && vibrationEnabled) {
            vibrator.vibrate(VIBRATION_TIME);
        }
    }

    private static final long VIBRATION_TIME = 30;


    /**
     * ========== ========== ========== ========== GameButton
     * ========== ========== ========== ==========
     **/
    private static class GameButton {
        /**
         * The resource id and the sent value are fixed at construction. The hit rectangle is in
         * screen pixels, stays 0..0 until setButtonSize runs, and is what getGamebuttonIndex
         * tests.
         */
        private final int resourceId;
        private final int sendValue;
        private int btnXaxisTop;
        private int btnXaxisBottom;
        private int btnYaxisTop;
        private int btnYaxisBottom;

        public GameButton(int resource, int value) {
            resourceId = resource;
            sendValue = value;
        }

        /**
         * A view not found in customLayout keeps its old rectangle. A top at or above yOffset is
         * moved to 0, which extends the hit area to the top of the screen. For example, with
         * yOffset 60, a button at top 40 and height 50 covers rows 0 to 90.
         */
        public void setButtonSize() {
            int[] tmp;
            ImageView view = (ImageView) customLayout.findViewById(resourceId);
            if (view == null) {
                return;
            }
            tmp = new int[2];
            view.getLocationOnScreen(tmp);
            btnXaxisTop = tmp[0];
            btnYaxisTop = tmp[1];
            if(btnYaxisTop <= yOffset)
                btnYaxisTop = 0;
            btnXaxisBottom = btnXaxisTop + view.getWidth();
            btnYaxisBottom = btnYaxisTop + view.getHeight();
        }

        /**
         * All four edges are inclusive, so a point on the border counts as inside.
         */
        public boolean inArea(int x, int y) {
            if ((x >= btnXaxisTop) && (x <= btnXaxisBottom) && (y >= btnYaxisTop) && (y <= btnYaxisBottom)) {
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
     * ========== Gamepad Fadeout ==========
     **/
    static class GamepadFadeoutThread extends Thread {
        /**
         * halted, fadeouted and fadeinQueued are set from the event side and read by the polling
         * loop, which is why they are volatile.
         */
        private volatile boolean halted;
        private long currentMilliSeconds;
        volatile boolean fadeouted;
        private volatile boolean fadeinQueued;

        /**
         * This also resets lastTouchMilliSeconds, so idle time counts from the thread's creation
         * rather than from the last touch before it.
         */
        public GamepadFadeoutThread()
        {
            halted = false;
            fadeouted = false;
            fadeinQueued = false;
            currentMilliSeconds = System.currentTimeMillis();
            lastTouchMilliSeconds = System.currentTimeMillis();
        }

        public void halt()
        {
            Log.d(TAG, "Fadeout Halt");
            halted = true;
        }

        public boolean isFadeouted()
        {
            Log.d(TAG, "Fadeout isFadeouted");
            return fadeouted;
        }

        /**
         * This only queues the request. The loop clears fadeouted at its next poll, up to about
         * 100 ms later, and until then isFadeouted still reports true.
         */
        public void fadein()
        {
            Log.d(TAG, "Fadeout fadein");
            fadeinQueued = true;
        }

        @Override
        public void run() {
            // The loop polls every 100 ms until halted. Once more than
            // startFadeOutIdolMilliSeconds (5000 ms) have passed since the last touch, it marks
            // the pad faded, and a queued fade-in clears the mark. For example, after a last touch
            // at time t, the first poll after t + 5000 ms sets fadeouted.
            Log.d(TAG, "Fadeout Start");
            while ( !halted)
            {
                if ( ! fadeouted )
                {
                    currentMilliSeconds = System.currentTimeMillis();
                    if ( (currentMilliSeconds - lastTouchMilliSeconds) > startFadeOutIdolMilliSeconds )
                    {
                        fadeouted = true;

                        mFragmentActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            }
                        });
                    }
                }

                if ( fadeinQueued )
                {
                    fadeinQueued = false;
                    fadeouted = false;
                    mFragmentActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }

                try
                {
                    // An interrupt is logged and the loop goes on; only halt() ends it.
                    sleep(100);
                }
                catch (final InterruptedException e)
                {
                    Log.stackTrace(e);
                }
            }
            Log.d(TAG, "Fadeout Exit");
        }
    }

    /**
     * This is the idle time before the pad is marked faded, read by the thread on each poll.
     */
    private static long startFadeOutIdolMilliSeconds = 5000;
    /**
     * ==========Gamepad==========
     **/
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
     * This is Integer.MAX_VALUE, the value of the first button in buttonIndex5 and buttonIndex6.
     * Pressing such a button sends MESSAGE_TYPE_MODECHG and releases everything held; releasing it
     * sends nothing.
     */
    private static final int GAME_BUTTON_UI_ONLY = 0x7FFFFFFF;

    /**
     * This taps one key value: a press, a 100 ms sleep on the calling thread, then a release, so
     * the receiver sees a complete press. It returns at once if no onTouchEvent has stored a
     * handler yet.
     */
    private static void sendKeyWithOnePushButton(final int jouPadKey)
    {
        if (mhandler == null) {
            return;
        }
        Bundle DpadData;
        DpadData = new Bundle();
        int[] SendValue = new int[2];
        SendValue[0] = jouPadKey;
        SendValue[1] = 1;
        DpadData.putIntArray("sendValue", SendValue);

        Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
        msg.setData(DpadData);
        mhandler.sendMessage(msg);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        DpadData = new Bundle();
        SendValue = new int[2];
        SendValue[0] = jouPadKey;
        SendValue[1] = 0;
        DpadData.putIntArray("sendValue", SendValue);
        msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
        msg.setData(DpadData);
        mhandler.sendMessage(msg);
    }

}
