/*
 * Runs a controller-only screen that turns touches into input sent to a game server through
 * GCGamePad. onCreate builds the gamepad layout via InputOnlyUiControl, and commonInit starts a
 * session from the intent's hostname, port and token: a LocalSocketReceiverThread listens on a
 * named local socket, and a GCClientNativeThread creates and runs the native client. Touch events
 * go through InputOnlyUiControl to the static mHandler, which decodes each message into GCGamePad
 * calls. When either thread ends, or on back, pause, leaving or a stop broadcast, stopSession
 * tears both down; back, pause and the native thread's end then return to ModeSelectActivity and
 * end the process.
 */
package jp.co.synenex.game.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.media.its.mytvnet.R;

import java.io.IOException;
import java.io.InputStream;

import jp.co.ralrerio.ui.InputOnlyUiControl;
import jp.co.synenex.game.app.MyFragmentActivity;
import jp.co.synenex.game.context.ErrorCodeManager;
import jp.co.synenex.game.nativeInterface.GCGamePad;
import jp.ralrerio.util.Log;

public class ControllerModeActivity extends MyFragmentActivity implements
        View.OnClickListener {
    // オープン中ダイアログのエラー用メッセージ
    private static final String ERROR_STATUS_PREFIX_FOR_GC_GET_SESSION = "_";
    private static final String ERROR_STATUS_PREFIX_FOR_GC_SERVER_CONNECTION = "2";

    private static final String TAG = "controller";

    // 定数
    private static final String LOCAL_SOCKET_NAME = "jp.co.synenex.game.controller";

    // handle message type
    private static final int MESSAGE_TYPE_DPAD = 1;
    private static final int MESSAGE_TYPE_KEY = 2;
    private static final int MESSAGE_TYPE_MOUSE_BUTTONL = 3;
    private static final int MESSAGE_TYPE_MOUSE_POS = 4;
    private static final int MESSAGE_TYPE_ANALOGL = 5;
    private static final int MESSAGE_TYPE_ANALOGR = 6;
    /**
     * Types 7 and 10 have no case in handleMessage, so such messages fall to its default branch
     * and are dropped.
     */
    private static final int MESSAGE_TYPE_MODECHG = 7;
    private static final int MESSAGE_TYPE_GAME_CONFIG = 10;

    private static final String MESSAGE_KEY = "sendValue";

    private static final int GC_AXIS_MOUSE_X = 0x100;
    private static final int GC_AXIS_MOUSE_Y = 0x101;
    private static final int GC_AXIS_MOUSE_BUTTON_LEFT = 0x102;
    private static final int GC_AXIS_MOUSE_BUTTON_RIGHT = 0x103;

    private static final int GC_AXIS_ANALOGL_X = 0x80;
    private static final int GC_AXIS_ANALOGL_Y = 0x81;
    private static final int GC_AXIS_ANALOGR_X = 0x82;
    private static final int GC_AXIS_ANALOGR_Y = 0x83;

    /**
     * Stick values are clamped to this symmetric range before sending: 70000 becomes 65535 and
     * -80000 becomes -65535, while values inside the range pass unchanged.
     */
    private static final int ANALOG_MAX_DATA = 65535;
    private static final int ANALOG_MIN_DATA = -65535;

    // 接続タイプ：入力特化
    private static final String INPUT_DEVICE_VALUE = "android_standard_input_only_mode";

    // セッション停止用インテント
    public static final String STOP_SESSION_BROADCAST_NAME = "jp.co.plala.game.stopControllerSession";

    // 継続的ローカルソケット通信
    private LocalSocketReceiverThread localSocketReceiverThread = null;

    // Activity
    public ControllerModeActivity mControllerModeActivity;

    // gmcl
    private GCClientNativeThread clientNativeThread = null;
    private boolean gameServerConnected = false;

    // セッション開始処理中フラグ
    private boolean sessionStartTaskProcessing = false;

    // Preference遷移時のフラッグ.
    private boolean transitToPreference = false;
    // 振動フラッグ
    private boolean vibrationEnabled = true;

    // タッチ入力をゲームサーバへ送信するハンドラ
    private static final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle sendMessageBundle;

            // Each message carries an int array under MESSAGE_KEY whose layout depends on
            // msg.what; it needs at least two entries for the d-pad, key, mouse-position and stick
            // cases, and three for the left mouse button.
            switch (msg.what) {
            case MESSAGE_TYPE_DPAD:
                sendMessageBundle = msg.getData();
                int[] sendDPadValues = sendMessageBundle
                        .getIntArray(MESSAGE_KEY);
                // A zero state marks a release and replaces the direction with -1: [3, 1] sends
                // (10000, 3), while [3, 0] sends (10000, -1).
                if (sendDPadValues[1] == 0) {
                    sendDPadValues[0] = -1;
                }
                GCGamePad.sendInput(10000, sendDPadValues[0]);
                break;
            case MESSAGE_TYPE_KEY:
                sendMessageBundle = msg.getData();
                int[] sendKeyValues = sendMessageBundle
                        .getIntArray(MESSAGE_KEY);
                // The key array is [code, value] and is forwarded unchanged.
                GCGamePad.sendInput(sendKeyValues[0], sendKeyValues[1]);
                break;
            case MESSAGE_TYPE_MOUSE_BUTTONL:
                sendMessageBundle = msg.getData();
                int[] sendMouseButtonValues = sendMessageBundle
                        .getIntArray(MESSAGE_KEY);
                // The pointer moves only when both coordinates are non-negative, but the button
                // state in entry 2 is always sent: [-1, -1, 1] sends just the button value 1.
                if (sendMouseButtonValues[0] >= 0
                        && sendMouseButtonValues[1] >= 0) {
                    GCGamePad.sendMouse(GC_AXIS_MOUSE_X,
                            sendMouseButtonValues[0], GC_AXIS_MOUSE_Y,
                            sendMouseButtonValues[1]);
                }
                GCGamePad.sendInput(GC_AXIS_MOUSE_BUTTON_LEFT,
                        sendMouseButtonValues[2]);
                break;
            case MESSAGE_TYPE_MOUSE_POS:
                sendMessageBundle = msg.getData();
                int[] sendMousePosValues = sendMessageBundle
                        .getIntArray(MESSAGE_KEY);
                // The same non-negative rule applies without a button, so [-1, 40] sends nothing
                // at all.
                if (sendMousePosValues[0] >= 0 && sendMousePosValues[1] >= 0) {
                    GCGamePad.sendMouse(GC_AXIS_MOUSE_X, sendMousePosValues[0],
                            GC_AXIS_MOUSE_Y, sendMousePosValues[1]);
                }
                break;
            case MESSAGE_TYPE_ANALOGL:
                sendMessageBundle = msg.getData();
                int[] sendAnalogLValues = sendMessageBundle
                        .getIntArray(MESSAGE_KEY);

                // 絶対値補正
                if (sendAnalogLValues[0] > ANALOG_MAX_DATA) {
                    sendAnalogLValues[0] = ANALOG_MAX_DATA;
                }
                if (sendAnalogLValues[0] < ANALOG_MIN_DATA) {
                    sendAnalogLValues[0] = ANALOG_MIN_DATA;
                }
                if (sendAnalogLValues[1] > ANALOG_MAX_DATA) {
                    sendAnalogLValues[1] = ANALOG_MAX_DATA;
                }
                if (sendAnalogLValues[1] < ANALOG_MIN_DATA) {
                    sendAnalogLValues[1] = ANALOG_MIN_DATA;
                }

                // X and Y go out as two separate inputs, X first, each with its own axis code.
                GCGamePad.sendInput(GC_AXIS_ANALOGL_X, sendAnalogLValues[0]);
                GCGamePad.sendInput(GC_AXIS_ANALOGL_Y, sendAnalogLValues[1]);
                break;
            // The right stick repeats the left stick's clamping and ordering with its own axis
            // codes.
            case MESSAGE_TYPE_ANALOGR:
                sendMessageBundle = msg.getData();
                int[] sendAnalogRValues = sendMessageBundle
                        .getIntArray(MESSAGE_KEY);

                // 絶対値補正
                if (sendAnalogRValues[0] > ANALOG_MAX_DATA) {
                    sendAnalogRValues[0] = ANALOG_MAX_DATA;
                }
                if (sendAnalogRValues[0] < ANALOG_MIN_DATA) {
                    sendAnalogRValues[0] = ANALOG_MIN_DATA;
                }
                if (sendAnalogRValues[1] > ANALOG_MAX_DATA) {
                    sendAnalogRValues[1] = ANALOG_MAX_DATA;
                }
                if (sendAnalogRValues[1] < ANALOG_MIN_DATA) {
                    sendAnalogRValues[1] = ANALOG_MIN_DATA;
                }

                GCGamePad.sendInput(GC_AXIS_ANALOGR_X, sendAnalogRValues[0]);
                GCGamePad.sendInput(GC_AXIS_ANALOGR_Y, sendAnalogRValues[1]);
                break;

            default:
                break;
            }
        }
    };

    /**
     * The receiver is created with the activity, registered in onCreate and unregistered in
     * onDestroy, and it listens only for the STOP_SESSION_BROADCAST_NAME action.
     */
    private StopSessionBroadcastReceiver bloadcastReceiver = new StopSessionBroadcastReceiver();

    private View gamepadView;
    private ViewGroup customLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mControllerModeActivity = this;

        // customLayout becomes the content root, and the inflated gamepad layout is added to it
        // before setContentView.
        customLayout = new GamepadViewGroup(this);

        gamepadView = getLayoutInflater().inflate(R.layout.controller_gamepad,
                null);
        customLayout.addView(gamepadView);

        setContentView(customLayout);

        // ボタンのリソース名と型をInputOnlyUiControlから受け取りIDに変換する
        String list[][] = new String[20][2];
        // ViewInit fills rows of list with a resource name and type and returns how many rows it
        // used; the loop below assumes that count is at most 20, the size of list.
        int viewCount = InputOnlyUiControl.ViewInit(this, mControllerModeActivity,
                customLayout, gamepadView, list);
        int idList[] = new int[viewCount];
        for (int i = 0; i < viewCount; i++) {
        	// A name with no matching resource yields 0 in idList, as getIdentifier returns 0 when
        	// nothing is found.
        	idList[i] = getResources().getIdentifier(list[i][0], list[i][1], getPackageName());
        }
        InputOnlyUiControl.GamePadInit(idList);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        customLayout.setKeepScreenOn(true);

        // commonInit also runs in onResume; its guard lets only the first call start a session
        // while one is pending or running.
        commonInit();

        // 受信対象とするアクションを追加する
        IntentFilter filter = new IntentFilter(STOP_SESSION_BROADCAST_NAME);

        // レシーバを登録する
        registerReceiver(bloadcastReceiver, filter);

        // ハードウェアバックキーを拾う
        customLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    Log.d(TAG, "onKeyBackEvent");
                    // The session is stopped before transition, which ends this process after
                    // starting ModeSelectActivity.
                    stopSession();
                    transition(new Intent(getApplicationContext(),
                            ModeSelectActivity.class));
                    // Returning true marks the back key as handled, so it goes no further.
                    return true;
                }
                return false;
            }
        });

        // Letting the layout take focus in touch mode is what lets its key listener receive the
        // back key.
        customLayout.setFocusableInTouchMode(true);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DisplayMetrics dm = new DisplayMetrics();
        Display disp = getWindowManager().getDefaultDisplay();
        disp.getMetrics(dm);
        // gamepadAdjust is the screen height minus the gamepad view's measured height, e.g. 1920 -
        // 1200 = 720 pixels, and is passed with the d-pad background to InputOnlyUiControl.
        int gamepadAdjust = dm.heightPixels - gamepadView.getMeasuredHeight();

        InputOnlyUiControl.WindowFocusChanged(
        		(ImageView)findViewById(R.id.gamepad_dpad_bg),
        		gamepadAdjust);
    }

    @Override
    protected void onUserLeaveHint() {
        Log.d(TAG, "onUserLeaveHint");
        super.onUserLeaveHint();
        // Home and similar exits call this before onPause; a move to the preference screen is let
        // through because onClick has already set transitToPreference.
        if (!transitToPreference) {
            stopSession();
            finish();
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();

        // InputOnlyUiControl is paused on every pause, whichever branch follows.
        InputOnlyUiControl.Pause();

        if (isFinishing()) {
            // activityが終了する場合の処理
        } else {
            // バックキー、Homeキー等での処理
            if (!transitToPreference) {
                // Back or Home while not headed to preferences ends the session and returns to the
                // mode select screen, and transition then ends the process.
                stopSession();
                Intent intent = new Intent(getApplicationContext(),
                        ModeSelectActivity.class);
                intent.setFlags(Intent.FLAG_FROM_BACKGROUND);
                transition(intent);
            } else {
                // On a preference transition, onUserLeaveHint and this method both see the flag;
                // clearing it here means the next pause after returning ends the session again.
                transitToPreference = false;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets commonInit in the following onResume read its extras, though
        // a session that has already started is not restarted.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 振動設定の更新
        vibrationEnabled = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getBoolean(
                "controller_vibration_checkbox_key", true);

        commonInit();
    }

    @Override
    protected void onDestroy() {
        // インテントのレシーバ解除
        unregisterReceiver(bloadcastReceiver);
        super.onDestroy();
    }

    /**
     * onResume及びonCreateにおいて必要な共通初期化を行います．
     */
    private void commonInit() {
        Log.d(TAG, "commonInit");
        // ゲームセッションの情報を取得
        String hostname = null;
        int port = 0;
        String securityToken = null;
        long startTime = 0L;
        // Without extras, hostname and token stay null and port and start time stay 0, and these
        // are passed on as they are; a missing int or long extra also reads as 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hostname = bundle.getString("hostname");
            port = bundle.getInt("port");
            securityToken = bundle.getString("securitytoken");
            startTime = bundle.getLong("starttime");
        }

        // startClient sets clientNativeThread at once, so a second call from onResume is skipped
        // even before the native thread clears sessionStartTaskProcessing.
        if (!sessionStartTaskProcessing && clientNativeThread == null) {
        	sessionStartTaskProcessing = true;
        	startSession(hostname, port, securityToken, startTime);
        }
    }

    /**
     * ゲームセッションを開始します．
     */
    private void startSession(final String hostname, final int port,
            final String securityToken, final long startTime) {
        startClient(hostname, port, securityToken);
    }

    /*
     *
     *
     * GMCL Client
     */
    public void startClient(final String hostname, final int port,
            final String securityToken) {
        Log.d(TAG, "startClient");
        // The receiver thread is started before the native client, and the socket name handed to
        // GCGamePad is the one it listens on.
        localSocketReceiverThread = new LocalSocketReceiverThread(
                LOCAL_SOCKET_NAME);
        localSocketReceiverThread.start();

        clientNativeThread = new GCClientNativeThread();

        GCGamePad.setLocalSocketName(LOCAL_SOCKET_NAME);
        GCGamePad.setServerAddress(hostname, port);
        GCGamePad.setSecurityToken(securityToken);

        clientNativeThread.start();
    }

    /**
     * スリープします．
     *
     * @param msec
     *            ミリ秒
     */
    private void Sleep(int msec) {
        try {

            Thread.sleep(msec);
        } catch (InterruptedException e) {

        }
    }

    /**
     * This runs on the UI thread when the native client thread ends; it tears everything down and
     * then leaves through transition, which ends the process.
     */
    protected void onStopNativeThread() {
        Log.d(TAG, "onStopNativeThread");
        stopSession();
        transition(new Intent(getApplicationContext(), ModeSelectActivity.class));
    }

    protected void onStopLocalSocketReceiver() {
        Log.d(TAG, "onStopLocalSocketReceiver");
        stopSession();
        transition(new Intent(getApplicationContext(), ModeSelectActivity.class));
    }

    /**
     * GMCL Clientクラス
     */
    public class GCClientNativeThread extends Thread {
        /**
         * This flag is written by this thread and read by the helper thread started in run, which
         * skips naming the input once it is true.
         */
        boolean endClient = false;

        public GCClientNativeThread() {
            super();
            // Names the thread after its simple class name, GCClientNativeThread.
            this.setName(new String(this.getClass().getSimpleName()));
        }

        @Override
        public void run() {
            // Only a result of 0 goes on to run the client; any other result skips straight to the
            // UI callback below and leaves sessionStartTaskProcessing set, so menu clicks stay
            // ignored.
            if (GCGamePad.CreateClient() == 0) {
                try {
                    // Clearing the flag here is what lets onClick open the preference screen.
                    sessionStartTaskProcessing = false;
                    endClient = false;
                    // 接続後、少し待ってから入力デバイス名を設定する
                    Thread tr = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The helper waits 500 ms and sets the touch input name only if
                                // ReceiverClient has not yet returned.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!endClient) {
                                GCGamePad.setTouchInputName(INPUT_DEVICE_VALUE);
                            }
                        }
                    });
                    tr.start();

                    // ReceiverClient runs on this thread, and endClient is set only once it
                    // returns.
                    GCGamePad.ReceiverClient();

                    Log.d(TAG, "Mori Disconnect from network");
                    endClient = true;
                } catch (Exception e) {
                    Log.stackTrace(e);
                }
            }
            // This callback is posted on every path: failed creation, a normal return or an
            // exception.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "ControllerModeNativeThread callback");
                    onStopNativeThread();
                }
            });

        }
    }

    /**
     * クライアント・プロセス（エミュレータ・プロセス）からの情報を定期的に取得します．
     */
    private class LocalSocketReceiverThread extends Thread {
        // カレントスレッド生存持続ステータス
        private volatile boolean keepLocalSocketFlag;

        private String localSocketName;

        /**
         * The socket fields are volatile because closeSockets, called from stopLocalSocket on
         * another thread, reads them while run assigns them.
         */
        public volatile LocalServerSocket localSocket_server = null;

        private volatile LocalSocket localSocket_client = null;

        public LocalSocketReceiverThread(String localSocketName) {
            this.localSocketName = localSocketName;
        }

        /**
         * This clears the flag, closes the sockets so that a blocking accept or read returns, and
         * then waits 500 ms on the caller's thread.
         */
        public void stopLocalSocket() {
            Log.d("stopLocalSocket mori");
            keepLocalSocketFlag = false;
            closeSockets();

            // スレッドに停止処理を委ねる
            try {
                sleep(500);
            } catch (InterruptedException e) {
                Log.stackTrace(e);
            }
        }

        private void closeSockets() {
            // Each field is read once into a local, and each close has its own try, so a failure
            // closing the client still lets the server be closed.
            LocalSocket client = localSocket_client;
            LocalServerSocket server = localSocket_server;
            try {
                if (client != null) {
                    client.close();
                }
            } catch (IOException e) {
                Log.stackTrace(e);
            }
            try {
                if (server != null) {
                    server.close();
                }
            } catch (IOException e) {
                Log.stackTrace(e);
            }
        }

        public void run() {
            keepLocalSocketFlag = true;

            try {
                // 終了するまで受信を受け付ける
                Log.d(TAG, "LocalSocketName : " + localSocketName);
                // One server socket accepts a single client; once that client is done, the thread
                // does not accept another.
                localSocket_server = new LocalServerSocket(localSocketName);

                Log.d(TAG, "localSocket_server.accept in...");
                localSocket_client = localSocket_server.accept();
                Log.d(TAG, "localSocket_server.accept out...");

                if (null != localSocket_client) {
                    InputStream input = localSocket_client.getInputStream();

                    // Each read is handled as one message keyed by its first byte, and only the
                    // 'a' case passes the buffer and length on.
                    byte[] msg = new byte[2048];

                    Log.d(TAG, "Running LocalSocket thread");

                    do {
                        int len = input.read(msg);
                        if (len < 0) {
                            break;
                        }
                        new String(msg, "UTF-8");
                        switch (msg[0]) {
                        case 0x63: // c
                            clientConnectedCallback();
                            break;
                        case 0x72: // r
                            renderCallback();
                            break;
                        case 0x61: // a
                            // The buffer itself, not a copy, is handed to the UI thread along with
                            // this read's length.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onNewApplicationMessage(msg, len);
                                }
                            });
                            break;
                        default:
                            Log.d("StopSessionBroadcastReceiver  len:" + len);
                            break;
                        }

                        try {
                            // A 10 ms pause follows every read, whatever its first byte.
                            sleep(10);
                        } catch (InterruptedException e) {

                            Log.stackTrace(e);
                        }

                        // カレントスレッドキープ判定フラッグ
                    } while (msg[0] != -1 && keepLocalSocketFlag);

                    // The loop ends when a message starts with byte 0xFF, which reads as -1 here,
                    // when the client closes its socket, or when stopLocalSocket has cleared the flag.
                    input.close();

                    // After a normal end the server is closed here, and the field is cleared 100
                    // ms later, so closeSockets in finally then finds the server null.
                    localSocket_server.close();
                    Log.d("localSocket_server.close");

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    localSocket_server = null;

                }

            } catch (IOException e) {
                Log.stackTrace(e);
                // An IOException only stores the common error title and message through
                // setErrorDialog; nothing is shown from this thread.
                String errorMessage = ErrorCodeManager.getCommonErrorMessage();
                String errortitle = ErrorCodeManager.getCommonErrorTitle();
                setErrorDialog(errortitle, errorMessage);
            } finally {
                // The finally block closes whatever sockets remain, both after a normal end and
                // after an error.
                closeSockets();
            }

            // The UI callback is posted however the loop or the socket setup ended.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "LocalSocket callback");
                    onStopLocalSocketReceiverThread();
                }
            });

        }
    }


    protected void onStopLocalSocketReceiverThread() {
        Log.d(TAG, "onStopLocalSocketReceiverThread");
        // Only stopSession runs here, with no screen change; it also calls GCGamePad.stopClient if
        // the native client is still recorded as running.
        stopSession();
    }

    /**
     * ゲームセッションを停止します．
     */
    private void stopSession() {
        // The null checks make repeated calls skip parts already stopped, so the many paths that
        // call this can overlap; InputOnlyUiControl.stopSession runs on every call.
        Log.d("stopSession(ControllerMode)");

        // GMCL終了処理
        if (clientNativeThread != null) {
            // The native client is told to stop before the local socket is closed.
            GCGamePad.stopClient();
            clientNativeThread = null;
        }

        // LocalSocket終了処理
        if (localSocketReceiverThread != null) {
            localSocketReceiverThread.stopLocalSocket();
            localSocketReceiverThread = null;
        }

        InputOnlyUiControl.stopSession();
    }

    private String mErrorTitle = null;
    private String mErrorMessage = null;

    private void setErrorDialog(String title, String errorMessage) {
        // This only stores the texts; it is called from the receiver thread and shows nothing
        // itself.
        mErrorMessage = errorMessage;
        mErrorTitle = title;
    }

    private void displayErrorDialog() {
        dismissProgressDialog();

        if (mErrorTitle == null) {
            mErrorTitle = ErrorCodeManager.getCommonErrorTitle();
        }
        if (mErrorMessage == null) {
            mErrorMessage = ErrorCodeManager.getCommonErrorMessage();
        }

        AlertDialog.Builder builder;
        AlertDialog alertDialog;

        builder = new AlertDialog.Builder(this);

        builder.setTitle(mErrorTitle);
        builder.setMessage(mErrorMessage);
        builder.setIcon(R.drawable.ic_launcher);

        builder.setPositiveButton(getResources().getString(R.string.general_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        stopSession();
                        finish();
                    }
                });

        // キャンセル時はダイアログを閉じてセッションを停止する
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                stopSession();
                finish();
            }
        });

        alertDialog = builder.create();

        alertDialog.setOwnerActivity(this);
        alertDialog.show();
    }

    /**
     * Activityを遷移します．このメソッドを呼び出したActivityは削除されます．
     */
    private void transition(Intent intent) {
        startActivity(intent);
        finish();

        // Killing this process right after finish means static state of this class, including the
        // static handler, does not outlive the screen.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 設定画面に遷移します．
     */
    private void transitToPreference() {
        Intent intent = new Intent(getApplicationContext(),
                ControllerModePreferenceActivity.class);
        // Only the screen change happens here; onClick sets transitToPreference right after, so
        // the coming pause keeps the session.
        startActivity(intent);
    }

    public void clientConnectedCallback() {
        // This is called on the receiver thread when a message starts with 0x63.
        gameServerConnected = true;
    }

    public void onNewApplicationMessage(byte[] msg, int length) {
        if (length == 0) {
            return;
        }
    }

    /**
     * セッション停止インテントを受け取るBroadcastReceiver
     */
    class StopSessionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("StopSessionBroadcastReceiver#onReceive(Controller)");
            // A stop broadcast ends the session and this screen without starting another one or
            // ending the process.
            stopSession();
            finish();
        }
    }

    private class GamepadViewGroup extends FrameLayout {

        public GamepadViewGroup(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

        }
    }

    public void renderCallback() {
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until the native thread clears sessionStartTaskProcessing after a
        // successful CreateClient.
        if(sessionStartTaskProcessing){
            return;
        }

        if (view.getId() == R.id.gamepad_menu_button) {
        	InputOnlyUiControl.vibration();
            transitToPreference();
            // Setting the flag after startActivity still comes in time, since onUserLeaveHint and
            // onPause run later on this same main thread.
            transitToPreference = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Every touch is handed with the static handler to InputOnlyUiControl, whose result
    	// decides whether the event counts as consumed.
    	return InputOnlyUiControl.onTouchEvent(mHandler, event);
    }
}
