/*
 * Turns raw multi-touch events over an on-screen gamepad (a circular D-pad and eight buttons) into
 * press and release messages posted to a Handler, while swapping view images and optionally
 * vibrating. All state is static: ViewInit stores the views, GamePadInit builds the button list
 * and D-pad image ids, and WindowFocusChanged measures the screen geometry once, and touch
 * handling relies on all three having run. onTouchEvent records which control each pointer holds
 * in per-pointer arrays, so later moves and releases can be matched to their press. A background
 * thread polls the last touch time to fade the pad out when idle and back in on the next touch.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.ralrerio.util.Log;

/**
 * 入力モード　UIコントロールコンポーネント
 */
@SuppressWarnings("ALL")
public class InputOnlyUiControl extends Fragment {

    /**
     * Preference flag read each time the fade thread is started; the thread only runs when it is
     * true, and it defaults to false.
     */
    private static final String PREFERENCE_KEY_FADEOUT_GAMEPAD = "streaming_gamepad_fadeout_checkbox_key";

    private static ViewGroup customLayout;                 // 画面上カスタムボタンのコンテナ レイアウト
    static View gamepadView;                        // バーチャルゲームパッドオブジェクト
    private static FragmentActivity mFragmentActivity;                      // このAndroidアプリケーションコンポーネントに関連したActivity
    private static FragmentActivity mActivity;

    /**
     * Pointer ids 0 to 11 are tracked; every touch handler ignores pointers with higher ids.
     */
    private static final int MAX_POINTERS = 12;
    /**
     * Per pointer id: DPAD_OUT_RANGE when the pointer does not hold the D-pad, DPAD_CENTER when it
     * holds it in the dead zone or has dragged outside the circle, otherwise the direction value
     * last sent.
     */
    private static int[] dpadIndex = new int[MAX_POINTERS];
    /**
     * Per pointer id: index into gameButtons of the held button, or GAMEBUTTON_OUT_RANGE.
     */
    private static int[] gameButtonIndex = new int[MAX_POINTERS];
    /**
     * Top limit from WindowFocusChanged; setButtonSize stretches a button's hit area up to y 0
     * when its top is at or above this value.
     */
    private static int yOffset;
    /**
     * D-pad center in screen pixels; dpadCenterY of zero also serves as the "not yet measured"
     * test in WindowFocusChanged.
     */
    private static int dpadCenterX = 0;
    private static int dpadCenterY = 0;
    /**
     * Squared D-pad radius and squared dead-zone radius, kept squared so getDpadValue compares
     * distances without a square root.
     */
    private static int mHalfSizePow2 = 0;
    private static int mDeadzone = 0;
    /**
     * The sentinels are ordered so that ">= DPAD_CENTER" means on the D-pad (center or a
     * direction), and any negative value means no direction.
     */
    private static final int DPAD_OUT_RANGE = -2;

    private static final int DPAD_CENTER = -1;
    private static final int GAMEBUTTON_OUT_RANGE = -1;
    /**
     * TAP and RELEASE are passed straight through as the view's enabled state: a pressed control
     * shows its disabled image and a released one its enabled image.
     */
    private static final boolean TAP = false;
    private static final boolean RELEASE = true;

    /**
     * Button view names; resource ids passed to GamePadInit must follow this order, and
     * buttonIndex pairs with it by position.
     */
    public static String[][] buttonTable =
            {
                    {"gamepad_1_button", "id"},   // 1  ,0
                    {"gamepad_2_button", "id"},   // 2  ,1
                    {"gamepad_3_button", "id"},   // 3  ,2
                    {"gamepad_4_button", "id"},   // 4  ,3
                    {"gamepad_l_button", "id"},   // 5  ,4
                    {"gamepad_r_button", "id"},   // 6  ,5
                    {"gamepad_select_button", "id"},   // 7  ,6
                    {"gamepad_start_button", "id"},   // 8  ,7
            };

    /**
     * D-pad arrow view names, in the order of the RESOURCEID_DPAD_* constants.
     */
    public static String[][] dpadTable =
            {
                    {"gamepad_dpad_up",    "id"},   // 8
                    {"gamepad_dpad_down",  "id"},   // 9
                    {"gamepad_dpad_right", "id"},   // 10
                    {"gamepad_dpad_left",  "id"},   // 11
            };

    static final int RESOURCEID_DPAD_UP = 0;
    static final int RESOURCEID_DPAD_DOWN = 1;
    static final int RESOURCEID_DPAD_RIGHT = 2;
    static final int RESOURCEID_DPAD_LEFT = 3;
    /**
     * Filled by GamePadInit with the view ids that follow the eight button ids.
     */
    public static int[] dpadResourceId = new int[dpadTable.length];
    /**
     * Value sent for each button, paired by position with buttonTable; for example the first
     * button sends 3.
     */
    public static int[] buttonIndex = {   3,   4,  1,  2,  5,  6, 25, 26 };
    /**
     * Built in GamePadInit; getGamebuttonIndex returns the first match in this order, so it
     * decides which button wins where hit areas overlap.
     */
    private static GameButton[] gameButtons = new GameButton[buttonTable.length];
    private static GamepadFadeoutThread gamepadFadeoutThread;
    /**
     * Volatile because the touch path writes it and the fade thread reads it.
     */
    private static volatile long lastTouchMilliSeconds;
    /**
     * Idle time in milliseconds before the fade-out starts.
     */
    private static long startFadeOutIdolMilliSeconds = 5000;
    private static boolean vibrationEnabled = true;
    private static final long VIBRATION_TIME = 30;
    private static boolean gameServerConnected = false;

    /**
     * Replaced on every onTouchEvent; touch messages and Pause go to whichever handler was passed
     * last.
     */
    private static Handler mhandler;

    /**
     * Message what-codes; each message carries an int array under MESSAGE_KEY holding {value, 1
     * for press or 0 for release}.
     */
    private static final int MESSAGE_TYPE_DPAD = 1;
    private static final int MESSAGE_TYPE_KEY = 2;
    private static final int MESSAGE_TYPE_MOUSE_BUTTONL = 3;
    private static final int MESSAGE_TYPE_MOUSE_POS = 4;
    private static final String MESSAGE_KEY = "sendValue";

    /**
     * ビューの初期化
     *
     * @param activity 呼び出し元のActivity
     * @param context  親クラス(Activity)のコンテキスト
     * @param viewgp   画面上パッドを表示するエリアのView Group
     * @param view     エミュレータとしてのゲームパッドViewのインスタンス
     * @param table    ボタン名と種別を書き込むテーブル
     * @return テーブルに書き込んだ件数
     */
    public static int ViewInit(FragmentActivity activity, FragmentActivity context, ViewGroup viewgp, View view, String[][] table) {
        // Button rows are written first, then D-pad rows, so table needs at least 12 rows and the
        // count returned is 12; GamePadInit expects its resource ids in this same order.
        int w_total_cnt = 0;

        // Every later method reads these statics, so this must run before any other call.
        mActivity = activity;
        mFragmentActivity = context;
        customLayout = viewgp;
        gamepadView = view;

        for (int i = 0; i < buttonTable.length; i++) {
            table[w_total_cnt][0] = buttonTable[i][0];
            table[w_total_cnt][1] = buttonTable[i][1];
            w_total_cnt++;
        }
        for (int i = 0; i < dpadTable.length; i++) {
            table[w_total_cnt][0] = dpadTable[i][0];
            table[w_total_cnt][1] = dpadTable[i][1];
            w_total_cnt++;
        }
        return w_total_cnt;
    }

    /**
     * 画面上ゲームパッドの初期化
     */
    public static void GamePadInit(int[] resourceId) {
        int w_total_cnt = 0;

        // Clearing every pointer slot drops any press still recorded from an earlier setup.
        for (int i = 0; i < dpadIndex.length; i++) {
            dpadIndex[i] = DPAD_OUT_RANGE;
        }
        for (int i = 0; i < gameButtonIndex.length; i++) {
            gameButtonIndex[i] = GAMEBUTTON_OUT_RANGE;
        }

        // resourceId is read in the order ViewInit produced: entries 0 to 7 become buttons and
        // entries 8 to 11 D-pad arrow ids, so at least 12 entries are needed.
        for (int i = 0; i < buttonTable.length; i++) {
            gameButtons[w_total_cnt] = new GameButton(resourceId[i], buttonIndex[i]);
            w_total_cnt++;
        }

        for (int i = 0; i < dpadTable.length; i++) {
            dpadResourceId[i] = resourceId[w_total_cnt];
            w_total_cnt++;
        }
    }

    /**
     * ウィンドウフォーカス変更時に、D-PADの中心とボタン領域を計算する（初回のみ）
     */
    public static void WindowFocusChanged(ImageView dpadBackground, int offset) {
        int[] location = new int[2];

        // Updated on every call, but only setButtonSize reads it, and that runs during the first
        // measurement alone.
        yOffset = offset;
        dpadBackground.getLocationOnScreen(location);

        // Example: a D-pad image 200 by 200 at screen (40, 600) gives center (140, 700), half size
        // 100, mHalfSizePow2 10000 and mDeadzone 312, so touches within about 17 pixels of the
        // center count as center.
        if (dpadCenterY == 0) {
            dpadCenterX = (location[0] + (dpadBackground.getWidth() / 2));
            dpadCenterY = (location[1] + (dpadBackground.getHeight()/ 2));
            final int dpadHalfSize = dpadBackground.getHeight() / 2;
            mHalfSizePow2 =  dpadHalfSize * dpadHalfSize;
            mDeadzone = mHalfSizePow2 / 32;
            // Needs GamePadInit first so gameButtons exists; the positions taken here serve every
            // later hit test.
            for (int i=0; i< buttonTable.length; i++) {
                gameButtons[i].setButtonSize();
            }
        } else {
            return;
        }
    }

    /**
     * ゲームパッドのポーズ
     */
    public static void Pause() {
        // Sends a press and then a release of value 19 through sendKeyWithOnePushButton, which
        // blocks the caller about 100 ms and does nothing until a touch has supplied a handler.
        sendKeyWithOnePushButton(19);
    }

    /**
     * ゲームパッドのレスーム
     */
    public static void Resume(boolean gamepadRestore) {
        // With false, whatever fade thread exists is left as it is.
        if (gamepadRestore) {
            startGamepadFadeoutThread(gamepadRestore);
        }
    }

    /**
     * ゲームパッドのフェードタイムアウト機能の起動
     */
    private static void startGamepadFadeoutThread(boolean gamepadFadeoutOn) {
        // Needs ViewInit to have set mFragmentActivity.
        final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mFragmentActivity.getApplicationContext());
        boolean wgamepadFadeoutOn = preference.getBoolean(PREFERENCE_KEY_FADEOUT_GAMEPAD, false);

        // halt only sets a flag, so the old thread ends at its next loop check, within about 100
        // ms.
        if (gamepadFadeoutThread != null) {
            gamepadFadeoutThread.halt();
            gamepadFadeoutThread = null;
        }
        // With the preference off no thread is left running and the pad never fades.
        if (wgamepadFadeoutOn == false) {
            return;
        } else {
            gamepadFadeoutThread = new GamepadFadeoutThread();
            gamepadFadeoutThread.start();
        }
    }

    /**
     * ゲームパッドのフェードタイムアウト機能のストップ
     */
    private static void stopGamepadFadeoutThread() {
        if (gamepadFadeoutThread == null) {
            return;
        }

        if (gamepadFadeoutThread.isFadeouted()) {
            gamepadFadeoutThread.fadein();
        }
        gamepadFadeoutThread.halt();
        gamepadFadeoutThread = null;
    }

    /**
     * セッション停止（ログ出力のみ）
     */
    public static void stopSession() {
        Log.d("stopSession(StreamingMode)");
    }

    /**
     * タッチされたときのイベント
     *
     * @param v `タッチ`されたViewインスタンス
     */
    public void Click(View v) {
    }

    // タッチイベントの処理です(入力が開始されて終わるまでの履歴まとめてココにくる)

    public static boolean onTouchEvent(Handler handler, MotionEvent event) {
        mhandler = handler;
        // Every touch resets the idle timer and, if the pad is faded out, queues a fade-in.
        lastTouchMilliSeconds = System.currentTimeMillis();
        if (gamepadFadeoutThread != null && gamepadFadeoutThread.isFadeouted()) {
            gamepadFadeoutThread.fadein();
        }
        int actionmask = event.getAction();

        // Masking strips the pointer index bits that ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // carry.
        switch (actionmask & MotionEvent.ACTION_MASK) {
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
                // Every slot is released; slots that hold nothing fall through both checks in
                // handleOnScreenGamepadUp, so only held controls send release messages.
                for (int i = 0; i < MAX_POINTERS; i++) {
                    handleOnScreenGamepadUp(0, 0, i);
                }
                break;
        }
        // Always returns false, leaving the event unconsumed.
        return false;
    }


    private static void onActionDown(MotionEvent event) {
        // ACTION_DOWN and ACTION_UP concern a single pointer at index 0.
        int pid = event.getPointerId(0);
        int x = (int) event.getX();
        int y = (int) event.getY();

        handleOnScreenGamepadDown(x, y, pid);
    }
    private static void onActionPointerDown(MotionEvent event) {
        // The arrays are keyed by pointer id, not index, because indexes shift as other pointers
        // lift while ids stay fixed.
        int pindex = event.getActionIndex();
        int pid = event.getPointerId(pindex);
        int x = (int) event.getX(pindex);
        int y = (int) event.getY(pindex);

        handleOnScreenGamepadDown(x, y, pid);
    }

    private static void onActionMove(MotionEvent event) {
        // A move event batches every active pointer, so each is checked.
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pid = event.getPointerId(i);
            int x = (int) event.getX(i);
            int y = (int) event.getY(i);

            handleOnScreenGamepadMove(x, y, pid);
        }
    }

    private static void onActionPointerUp(MotionEvent event) {
        int pindex = event.getActionIndex();
        int pid = event.getPointerId(pindex);
        int x = (int) event.getX(pindex);
        int y = (int) event.getY(pindex);

        handleOnScreenGamepadUp(x, y, pid);
    }

    private static void onActionUp(MotionEvent event) {
        int pid = event.getPointerId(0);
        int x = (int) event.getX();
        int y = (int) event.getY();

        handleOnScreenGamepadUp(x, y, pid);
    }

    // 画面ゲームパッドのタッチイベント処理
    private static void handleOnScreenGamepadDown(int x, int y, int pointerId) {

        // 管理できる上限を超えるポインタIDは無視する
        if (pointerId >= MAX_POINTERS) return;

        // The D-pad is tested before the buttons, so a touch inside the D-pad circle never presses
        // a button; a dead-zone touch sends {DPAD_CENTER, 1}.
        int dpadValue = getDpadValue(x, y);
        if (dpadValue >= DPAD_CENTER) {
            switchDpadImage(dpadValue, TAP);
            Bundle bundle = new Bundle();
            bundle.putIntArray(MESSAGE_KEY, new int[]{dpadValue, 1});
            Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
            msg.setData(bundle);
            mhandler.sendMessage(msg);
            dpadIndex[pointerId] = dpadValue;
            vibration();
            return;
        }

        int bnum = getGamebuttonIndex(x, y);
        // Only a hit on a button records the pointer; a touch on neither control leaves both slots
        // empty.
        if (bnum >= 0) {
            switchGamebuttonImage(bnum, TAP);
            Bundle bundle = new Bundle();
            bundle.putIntArray(MESSAGE_KEY, new int[]{gameButtons[bnum].getValue(), 1});
            Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
            msg.setData(bundle);
            mhandler.sendMessage(msg);
            gameButtonIndex[pointerId] = bnum;
            vibration();
            return;
        }
    }

    private static void handleOnScreenGamepadMove(int x, int y, int pointerId) {

        // 管理できる上限を超えるポインタIDは無視する
        if (pointerId >= MAX_POINTERS) return;

        // A pointer that started on the D-pad stays bound to it for the rest of its gesture.
        if (dpadIndex[pointerId] >= DPAD_CENTER) {
            int value = getDpadValue(x, y);
            // Both center and outside-circle results send a center release but keep the slot at
            // DPAD_CENTER, so sliding back in resumes directions without a new down; a negative
            // value just restores every arrow image.
            if (value < 0) {
                switchDpadImage(value, RELEASE);
                Bundle bundle = new Bundle();
                bundle.putIntArray(MESSAGE_KEY, new int[]{DPAD_CENTER, 0});
                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
                msg.setData(bundle);
                mhandler.sendMessage(msg);
                dpadIndex[pointerId] = DPAD_CENTER; // RELEASE
            } else if (value != dpadIndex[pointerId]) {
                switchDpadImage(value, TAP);
                Bundle bundle = new Bundle();
                bundle.putIntArray(MESSAGE_KEY, new int[]{value, 1});
                Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
                msg.setData(bundle);
                mhandler.sendMessage(msg);
                dpadIndex[pointerId] = value;
            }
            return;
        }

        // Pointers that hold nothing are not followed on move, so sliding from empty space onto a
        // control does not press it.
        if (gameButtonIndex[pointerId] >= 0) {
            int bnum = getGamebuttonIndex(x, y);
            if (bnum != gameButtonIndex[pointerId]) {
                // The old button is released first because handleOnScreenGamepadUp clears
                // gameButtonIndex[pointerId]. That lets the following down store the new button for
                // the same pointer.
                handleOnScreenGamepadUp(x, y, pointerId);
                // Off every button only the release is sent; if the new position is inside the
                // D-pad circle, the down takes the D-pad branch and the pointer moves to the
                // D-pad.
                if (bnum >= 0) {
                    handleOnScreenGamepadDown(x, y, pointerId);
                }
            }
            return;
        }
    }

    private static void handleOnScreenGamepadUp(int x, int y, int pointerId) {
        // 管理できる上限を超えるポインタIDは無視する
        if (pointerId >= MAX_POINTERS) return;

        // A D-pad release sends center with 0 and frees the slot fully, unlike the drag-out case
        // in handleOnScreenGamepadMove.
        if (dpadIndex[pointerId] >= DPAD_CENTER) {
            switchDpadImage(dpadIndex[pointerId], RELEASE);
            Bundle bundle = new Bundle();
            bundle.putIntArray(MESSAGE_KEY, new int[]{DPAD_CENTER, 0});
            Message msg = mhandler.obtainMessage(MESSAGE_TYPE_DPAD);
            msg.setData(bundle);
            mhandler.sendMessage(msg);
            dpadIndex[pointerId] = DPAD_OUT_RANGE; // RELEASE
            return;
        }

        // The release carries the same value the press sent, looked up through the stored button
        // index.
        if (gameButtonIndex[pointerId] >= 0) {
            switchGamebuttonImage(gameButtonIndex[pointerId], RELEASE);
            gameButtons[gameButtonIndex[pointerId]].getValue();
            Bundle bundle = new Bundle();
            bundle.putIntArray(MESSAGE_KEY, new int[]{gameButtons[gameButtonIndex[pointerId]].getValue(), 0});
            Message msg = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
            msg.setData(bundle);
            mhandler.sendMessage(msg);
            gameButtonIndex[pointerId] = GAMEBUTTON_OUT_RANGE;
            return;
        }
    }

    private static int getDpadValue(int x, int y) {
        // Touch coordinates are compared directly with the screen positions measured by
        // getLocationOnScreen.
        final int dXAxis = x - dpadCenterX;
        final int dYAxis = y - dpadCenterY;
        final int radius = ((dXAxis * dXAxis) + (dYAxis * dYAxis));
        int value = DPAD_CENTER;

        // Returns DPAD_OUT_RANGE outside the circle, DPAD_CENTER in the dead zone, else one of
        // eight sectors in steps of 4500 clockwise from up (0) through right (9000) to up-left
        // (31500).
        if (radius > mHalfSizePow2) {
            return DPAD_OUT_RANGE;
        } else if (radius < mDeadzone) {
            return DPAD_CENTER;
        } else {
            // D-Pad
            if (dXAxis > 0) {
                // Screen y grows downward, so negative dYAxis is up; atan gives values from -π/2
                // to π/2, split at ±π/8 and ±3π/8. Example: dx 50, dy -50 gives atan(-1) ≈ -0.785,
                // above -3π/8 ≈ -1.178 and at most -π/8 ≈ -0.393, so 4500, up-right.
                double rads = Math.atan((double) dYAxis / dXAxis);
                // D-Pad Up
                if (rads <= (-Math.PI * (3f / 8f))) {
                    value = 0;
                    // D-Pad Up & Right
                } else if (rads <= (-Math.PI * (1f / 8f))) {
                    value = 4500;
                    // D-Pad Right
                } else if (rads <= (Math.PI * (1f / 8f))) {
                    value = 9000;
                    // D-Pad Right & Down
                } else if (rads <= (Math.PI * (3f / 8f))) {
                    value = 13500;
                    // D-Pad Down
                } else {
                    value = 18000;
                }
            } else if (dXAxis < 0) {
                // With dXAxis negative the ratio's sign flips, so the same bands map mirrored: dx
                // -50, dy -50 gives atan(1) ≈ 0.785, between π/8 and 3π/8, so 31500, left-up.
                double rads = Math.atan((double) dYAxis / dXAxis);
                // D-Pad Down
                if (rads <= (-Math.PI * (3f / 8f))) {
                    value = 18000;
                    // D-Pad Down & Left
                } else if (rads <= (-Math.PI * (1f / 8f))) {
                    value = 22500;
                    // D-Pad Left
                } else if (rads <= (Math.PI * (1f / 8f))) {
                    value = 27000;
                    // D-Pad Left & Up
                } else if (rads <= (Math.PI * (3f / 8f))) {
                    value = 31500;
                    // D-Pad Up
                } else {
                    value = 0;
                }
            } else if (dYAxis > 0) {
                // D-Pad Down
                value = 18000;
            } else {
                // D-Pad Up
                value = 0;
            }
        }
        return value;
    }

    private static int getGamebuttonIndex(int x, int y) {

        // Edges are inclusive, and the first button in array order wins.
        for (int i = 0; i < gameButtons.length; i++) {
            if (gameButtons[i].inArea(x, y) == true) {
                return i;
            }
        }
        return GAMEBUTTON_OUT_RANGE;
    }

    private static void switchDpadImage(int value, boolean release) {
        // 一旦、全てのD-PADのアイコンを解放状態(enable)に戻す
        for (int id : dpadResourceId) {
            final ImageView imageView = customLayout.findViewById(id);
            imageView.setEnabled(true);
        }

        if (release == false) {
            switch (value) {
                // D-Pad Down
                case (18000): {
                    final ImageView buttonView = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN]);
                    buttonView.setEnabled(false);
                }
                break;
                // D-Pad Up
                case (0): {
                    final ImageView buttonView = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP]);
                    buttonView.setEnabled(false);
                }
                break;
                // D-Pad Right & Down
                case (13500): {
                    final ImageView buttonView = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT]);
                    buttonView.setEnabled(false);
                    final ImageView buttonView2 = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN]);
                    buttonView2.setEnabled(false);
                }
                break;
                // D-Pad Right
                case (9000): {
                    final ImageView buttonView = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT]);
                    buttonView.setEnabled(false);
                }
                break;
                // D-Pad Up & Right
                case (4500): {
                    final ImageView buttonView = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP]);
                    buttonView.setEnabled(false);
                    final ImageView buttonView2 = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_RIGHT]);
                    buttonView2.setEnabled(false);
                }
                break;
                // D-Pad Left
                case (27000): {
                    final ImageView buttonView = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT]);
                    buttonView.setEnabled(false);
                }
                break;
                // D-Pad Left & Up
                case (31500): {
                    final ImageView buttonView = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT]);
                    buttonView.setEnabled(false);
                    final ImageView buttonView2 = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_UP]);
                    buttonView2.setEnabled(false);
                }
                break;
                // D-Pad Down & Left
                case (22500): {
                    final ImageView buttonView = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_LEFT]);
                    buttonView.setEnabled(false);
                    final ImageView buttonView2 = customLayout.findViewById(dpadResourceId[RESOURCEID_DPAD_DOWN]);
                    buttonView2.setEnabled(false);
                }
                break;
                // DPAD_CENTER pressed from the dead zone lands here and leaves every arrow
                // enabled.
                default:
            }
        }
        return;
    }

    private static void switchGamebuttonImage(int bnum, boolean release) {
        int resourceId = gameButtons[bnum].getResourceId();
        final ImageView buttonView = customLayout.findViewById(resourceId);
        // A release shows the enabled image, a press the disabled one.
        boolean enabled = release;
        buttonView.setEnabled(enabled);
    }

    public static void vibration() {
        // Each press on a control gives a 30 ms pulse; needs mFragmentActivity from ViewInit.
        final Vibrator vibrator = (Vibrator) mFragmentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (vibrationEnabled == true) {
            vibrator.vibrate(VIBRATION_TIME);
        }
    }

    /**
     * Press message, a 100 ms sleep on the calling thread, then release; an interrupt only cuts
     * the wait short.
     */
    private static void sendKeyWithOnePushButton(int sendValue) {
        if (mhandler == null) {
            return;
        }
        Bundle bundle1 = new Bundle();
        bundle1.putIntArray(MESSAGE_KEY, new int[]{sendValue, 1});
        Message msg1 = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
        msg1.setData(bundle1);
        mhandler.sendMessage(msg1);
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
        }
        Bundle bundle2 = new Bundle();
        bundle2.putIntArray(MESSAGE_KEY, new int[]{sendValue, 0});
        Message msg2 = mhandler.obtainMessage(MESSAGE_TYPE_KEY);
        msg2.setData(bundle2);
        mhandler.sendMessage(msg2);
    }

    /**
     * Holds a button's view id, the value it sends and its screen rectangle; until setButtonSize
     * runs the rectangle is all zero, so inArea matches only the point (0, 0).
     */
    private static class GameButton {
        private final int resourceId;
        private final int sendValue;
        private int btnXaxisTop;
        private int btnXaxisBottom;
        private int btnYaxisTop;
        private int btnYaxisBottom;

        public GameButton(int resourceId, int sendValue) {
            this.resourceId = resourceId;
            this.sendValue = sendValue;
        }

        public void setButtonSize() {
            final ImageView buttonView = customLayout.findViewById(resourceId);
            int[] buttonlocation = new int[2];
            buttonView.getLocationOnScreen(buttonlocation);
            btnXaxisTop = buttonlocation[0];
            btnYaxisTop = buttonlocation[1];
            // Stretching the top up to 0 lets touches above the button's top edge still hit it.
            if ( btnYaxisTop <= yOffset )   btnYaxisTop = 0 ;
            // With inclusive edges in inArea the rectangle spans one pixel past width and height.
            btnXaxisBottom = btnXaxisTop + buttonView.getWidth();
            btnYaxisBottom = btnYaxisTop + buttonView.getHeight();
        }

        public boolean inArea(int x, int y) {
            if (this.btnXaxisTop <= x && x <= this.btnXaxisBottom && this.btnYaxisTop <= y && y <= this.btnYaxisBottom) {
                return true;
            }
            return false;
        }

        public int getResourceId() {
            return this.resourceId;
        }

        public int getValue() {
            return this.sendValue;
        }
    }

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
     * Polls every 100 ms; both the fade-out and the fade-in are posted to the UI thread because
     * they animate a view.
     */
    static class GamepadFadeoutThread extends Thread {

        private long currentMilliSeconds = System.currentTimeMillis();
        private volatile boolean halted = false;
        /**
         * Set true on this thread when the fade-out is posted, and cleared on the UI thread once
         * the fade-in has started.
         */
        volatile boolean fadeouted = false;
        private volatile boolean fadeinQueued = false;

        public GamepadFadeoutThread() {
            // Resetting the timer makes a newly started thread wait a full idle period before
            // fading.
            InputOnlyUiControl.lastTouchMilliSeconds = System.currentTimeMillis();
        }

        public void halt() {
            halted = true;
        }

        public boolean isFadeouted() {
            return fadeouted;
        }

        /**
         * Only sets a flag; the animation starts at the next poll, within about 100 ms.
         */
        public void fadein() {
            this.fadeinQueued = true;
        }

        @Override
        public void run() {
            while (halted == false) {
                if (fadeouted == false) {
                    currentMilliSeconds = System.currentTimeMillis();
                    // Example: with the last touch at time t, the fade begins at the first poll
                    // after t + 5000 ms.
                    if (currentMilliSeconds - lastTouchMilliSeconds > startFadeOutIdolMilliSeconds) {
                        // Set before posting so the next poll does not post a second fade-out.
                        fadeouted = true;
                        mFragmentActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                AlphaAnimation fadeoutAnimation;
                                fadeoutAnimation = new AlphaAnimation(1.0f, 0.0f);
                                fadeoutAnimation.setDuration(1000);
                                fadeoutAnimation.setInterpolator(new AccelerateInterpolator());
                                // Fill-after keeps the view at alpha 0 once the 1000 ms animation
                                // ends.
                                fadeoutAnimation.setFillAfter(true);
                                fadeoutAnimation.setFillEnabled(true);
                                gamepadView.startAnimation(fadeoutAnimation);
                            }

                        });
                    }
                }
                if (fadeinQueued == true) {
                    fadeinQueued = false;
                    mFragmentActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AlphaAnimation fadeinAnimation;
                            fadeinAnimation = new AlphaAnimation(0.0f, 1.0f);
                            // Zero duration makes the pad reappear at once, and fill-after holds
                            // it at full opacity.
                            fadeinAnimation.setDuration(0);
                            fadeinAnimation.setInterpolator(new AccelerateInterpolator());
                            fadeinAnimation.setFillAfter(true);
                            fadeinAnimation.setFillEnabled(true);
                            gamepadView.startAnimation(fadeinAnimation);
                            // Cleared here so the idle check resumes only after the fade-in has
                            // started.
                            fadeouted = false;
                        }
                    });
                }
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    // Interrupts are logged and the loop continues; only halt ends it.
                    Log.stackTrace(e);
                }
            }
        }
    }
}
