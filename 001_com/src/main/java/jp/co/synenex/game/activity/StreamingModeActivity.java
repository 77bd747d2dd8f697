/*
 * Runs one game-streaming session. It reads the server address, token and start time from the
 * launching intent, draws frames in a GCClientBufferView and lays a touch gamepad over them, with
 * a layout chosen per game title. startClient starts a local-socket reader thread, configures
 * GCGamePad, waits briefly for the socket and then starts a native client thread; the reader
 * reacts to 'r', 'a' and 'c' messages and ends the session when it stops. Touch input goes through
 * StreamingUiControl to the static mHandler, which clamps values and forwards them to GCGamePad,
 * and also rebuilds the gamepad once the title name arrives. Static fields hold the activity,
 * views, threads and state flags, and the UI thread, both worker threads and several timer threads
 * all share them.
 */
package jp.co.synenex.game.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.its.mytvnet.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.ralrerio.ui.StreamingUiControl;
import jp.co.synenex.game.app.MyFragmentActivity;
import jp.co.synenex.game.context.ErrorCodeManager;
import jp.co.synenex.game.gcdongle.GCClientBufferView;
import jp.co.synenex.game.nativeInterface.GCGamePad;
import jp.ralrerio.app.SharedApplication;
import jp.ralrerio.util.Log;

/**
 * Also serves as the click listener: onClick forwards every view to StreamingUiControl.Click.
 */
public class StreamingModeActivity extends MyFragmentActivity implements View.OnClickListener {

	/**
	 * Lowercase title names compared with the lowered gamepad_name; the index of a match becomes
	 * m_game_title, so the order must line up with the index constants below.
	 */
	static String[] game_name = {
		"squareenixfinalfantasyvii", "squareenixff8", "squareenixffxiii", "squareenixseasonofmystery", "squareenixlastremnant", "squareenixffxiii2",
	};
	/**
	 * Set once by the socket thread from the first 'r' message holding "PUTCONFIG:<name>:" and
	 * cleared in onCreate; while it is non-null, onResume rebuilds the per-title gamepad and
	 * onWindowFocusChanged runs FocusChange.
	 */
	static String gamepad_name;

	private final static String TAG = "streaming";

	/**
	 * Set first in onCreate so that the static mHandler can reach the live activity's resources,
	 * views and flags.
	 */
	static StreamingModeActivity mStreamingModeActivity;

    // タイトル特定用のレイアウトID
	private final static int FINALFANTACY7    = 0;	//FF7 タイトル名
	/**
	 * Indices into game_name that pick the ViewInit/GamePadInit pair; FINALFANTACY8 takes the
	 * default ViewInit8 for its views but GamePadInit2 for its images, and FINALFANTACY13_2 takes
	 * the default for both.
	 */
	private final static int FINALFANTACY8    = 1;	//FF8
	private final static int FINALFANTACY13   = 2;	//FF13
	private final static int SEASONOFMISTERY  = 3;	//秘宝の季節
	private final static int LASTREMNANT      = 4;	//ラストレムナント
	private final static int FINALFANTACY13_2 = 5;	//FF13-2

	/**
	 * Stays -1 when the name matches no entry, which sends every later branch to the
	 * ViewInit8/GamePadInit8 default.
	 */
	private static int m_game_title;	// レイアウトの変更に使用するゲームタイトル

	/**
	 * getIdentifier returns 0 when no resource by that name exists, so this value means "no
	 * per-title layout found".
	 */
	private static final int GAMEPAD_RES_NONE = 0;

    // オーバーレイとして使用するレイアウト
	private static ViewGroup customLayout;
	/**
	 * The gamepad layout currently added to customLayout; it is replaced on every rebuild, and
	 * FocusChange reads its measured height.
	 */
	static View gamepadView;
	static View gamepadViewSub;

	/**
	 * Bundle key under which every handler message carries its int array payload.
	 */
	private final static String MESSAGE_KEY           = "sendValue";
	/**
	 * Values of Message.what handled by mHandler; the payload is [value, pressed] for DPAD, [axis,
	 * value] for KEY, [x, y, button] for the mouse and [x, y] for the analog sticks.
	 */
	private final static int MESSAGE_TYPE_DPAD        = 1;
	private final static int MESSAGE_TYPE_KEY         = 2;
	private final static int MESSAGE_TYPE_MOUSE_BUTTONL= 3;
	private final static int MESSAGE_TYPE_MOUSE_POS    = 4;
	private final static int MESSAGE_TYPE_ANALOGL      = 5;
	private final static int MESSAGE_TYPE_ANALOGR      = 6;
	private final static int MESSAGE_TYPE_MODECHG      = 7;
	private final static int MESSAGE_TYPE_GAME_CONFIG  = 10;


	/**
	 * Analog values are clamped to this range before sending; for example 70000 becomes 65535 and
	 * -80000 becomes -65535.
	 */
	private final static int ANALOG_MAX_DATA        = 65535;
	private final static int ANALOG_MIN_DATA        = -65535;

	// 送信する軸の値
	private final static int GC_AXIS_ANALOGL_X		= 128;
	/**
	 * Axis ids passed as the first argument to GCGamePad.sendInput and sendMouse.
	 */
	private final static int GC_AXIS_ANALOGL_Y		= 129;
	private final static int GC_AXIS_ANALOGR_X		= 130;
	private final static int GC_AXIS_ANALOGR_Y		= 131;
	private final static int GC_AXIS_MOUSE_X		= 256;
	private final static int GC_AXIS_MOUSE_Y		= 257;
	private final static int GC_AXIS_MOUSE_BUTTON_LEFT	= 258;
	private final static int GC_AXIS_MOUSE_BUTTON_RIGHT	= 259;
	protected final static int GC_AXIS_BUTTON_9		= 9;
	protected final static int GC_AXIS_PAUSE_BUTTON	= 19;

	/**
	 * When a per-title layout exists, the touch input name is HEADER + gamepad_name + FOOTER;
	 * otherwise it is INPUT_DEVICE_VALUE, which the native thread also sets 500 ms after the
	 * client is created.
	 */
	private final static String INPUT_DEVICE_HEADER		= "SQEX ";	// 入力デバイスのヘッダ文字列
	private final static String INPUT_DEVICE_VALUE		= "Android for Mars";
	private final static String INPUT_DEVICE_FOOTER		= ";Android";

	/**
	 * Renderer view, null whenever no session is running; it is static so that the handler and
	 * stopSession see the same instance.
	 */
	private static GCClientBufferView gcclientBuffuerView;	// GPUレンダラークラス
	/**
	 * Non-null from startClient until stopSession or onDestroy; onResume starts a new session only
	 * while this is null.
	 */
	private static GCClientNativeThread clientNativeThread;
	/**
	 * Owns the LocalServerSocket, which onDestroy closes through this reference.
	 */
	private static LocalSocketReceiverThread localSocketReceiverThread;

	private boolean showGamepad = true;			// true：コントローラー表示 フラグ
	/**
	 * Set after a layout change so that the next onWindowFocusChanged or onTouchEvent runs
	 * FocusChange once and clears it; onContentChanged runs FocusChange while it is set but does
	 * not clear it.
	 */
	private boolean changeContext = false;
	private boolean gamepad_mode = true;
	/**
	 * Mode-change page: 0 shows the main gamepad_layout, 1 hides it for the ViewInit6 set.
	 */
	private int showGamepadPage = 0;			// コントローラ変更用

	/**
	 * True from commonInit until CreateClient succeeds or stopSession runs, so that onResume does
	 * not start a second session in between.
	 */
	private boolean sessionStartTaskProcessing = false;
	/**
	 * Set by the 'c' socket message and cleared by stopSession and onDestroy; it gates render
	 * requests, the timeout file write and the options menu.
	 */
	private static boolean gameServerConnected;
	/**
	 * When set, onPause skips sending the sleep input and resets the flag.
	 */
	private boolean transitToPreference = false;
	/**
	 * Armed on every onPause and cancelled by onResume, onDestroy or its own firing;
	 * clientConnectedCallback takes a non-null value to mean the activity is paused.
	 */
	private Timer mBackgroundedIdleTimer = null;
	private Timer mRenderTimer = null;
	private boolean vibrationEnabled = false;
	/**
	 * 15 * 60 * 1000 = 900000 ms of background time before the session is ended.
	 */
	private static final int BACKGROUND_IDLE_TIMEOUT = 15 * 60 * 1000;
	/**
	 * 15000 ms allowed between a connect and the first 'r' message before the error dialog is
	 * shown.
	 */
	private static final int RENDER_TIMEOUT = 15 * 1000;

	/**
	 * App-private file to which "timeout" is appended when the idle timer fires while connected.
	 */
	public  static final String LOCAL_FILE = "squareenix_ff13";
	/**
	 * Name of the local server socket, also handed to GCGamePad so that the native client connects
	 * to it.
	 */
	private static final String LOCAL_SOCKET_NAME = "jp.co.synenex.game.comittee";
	public static final String  INTENT_KEY_RESTART_GAME = "restart_game";
	/**
	 * Broadcast actions whose receivers call onPause and onResume directly.
	 */
	public static final String  STOP_SESSION_BROADCAST_NAME = "jp.co.sqex.game.ff13.stopStreamingSession";
	public static final String  RESUME_SESSION_BROADCAST_NAME = "jp.co.sqex.game.ff13.resumeStreamingSession";

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private StopSessionBroadcastReceiver bloadcastReceiver = new StopSessionBroadcastReceiver();
	private ResumeSessionBroadcastReceiver rebloadcastReceiver = new ResumeSessionBroadcastReceiver();

	/**
	 * Set to 1 when an error occurs while the activity is in the background; onResume shows the
	 * stored dialog while it is non-zero.
	 */
	private static int mErrorFlag = 0;
	/**
	 * Progress dialog state: onCreate sets 1 after showing it, stopSession sets 1 when in the
	 * background, and clientConnectedCallback sets 2 in the background so that onResume dismisses
	 * it later.
	 */
	private static int mProgressDlg = 0;
	private String mErrorMessage = null;
	private String mErrorTitle = null;
	/**
	 * True from onResume until the end of onPause; error and progress code either acts now or
	 * defers through mErrorFlag and mProgressDlg.
	 */
	private static boolean isForeground = true;
	/**
	 * Set by the socket thread right after the server socket exists and before accept; startClient
	 * polls it before starting the native client.
	 */
	private static boolean isReadyLocalSocket = false;

	public String mUserId = null;	// ログインユーザのID

	/**
	 * Handles the messages posted by the socket thread (GAME_CONFIG) and by
	 * StreamingUiControl.onTouchEvent; each case reads the int array under MESSAGE_KEY, and only
	 * GAME_CONFIG and MODECHG touch views.
	 */
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MESSAGE_TYPE_GAME_CONFIG:
			// ゲームタイトルを特定し、タイトルに合わせたゲームパッドを表示する
			{
				// Reset first so that a name missing from game_name falls through to the default
				// layout branches.
				m_game_title = -1;
				String lower_name = gamepad_name.toLowerCase();
				for(int i = 0; i < game_name.length; i++) {
					if(game_name[i].equals(lower_name)) {
						m_game_title = i;
						break;
					}
				}
				// 共有の設定情報を取得
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mStreamingModeActivity.getApplicationContext());
				// With the checkbox at its default of true the layout named after the title is
				// used; when false, the name plus "_2" is used, so "abc" looks up "abc_2".
				boolean bx_gamepad = pref.getBoolean("streaming_gamepad_mode_checkbox_key", true);

				//リソースからタイトルごとのパッドレイアウトを探す
				int gp_res = GAMEPAD_RES_NONE;
				if(bx_gamepad) {
					gp_res = mStreamingModeActivity.getResources().getIdentifier(lower_name, "layout", mStreamingModeActivity.getPackageName());
				} else {
					gp_res = mStreamingModeActivity.getResources().getIdentifier(lower_name + "_2", "layout", mStreamingModeActivity.getPackageName());
				}
				mStreamingModeActivity.gamepad_mode = bx_gamepad;

				//リソースから見つかった場合、そのレイアウトを表示する
				if(gp_res != GAMEPAD_RES_NONE){
					GCGamePad.setTouchInputName(INPUT_DEVICE_HEADER + gamepad_name + INPUT_DEVICE_FOOTER);
					gamepadView = mStreamingModeActivity.getLayoutInflater().inflate(gp_res, null);
				} else {
					//リソースから見つから無い場合、streaming_gamepadのボタンレイアウトを表示する
					GCGamePad.setTouchInputName(INPUT_DEVICE_VALUE);
					gamepadView = mStreamingModeActivity.getLayoutInflater().inflate(R.layout.streaming_gamepad, null);
				}

				// The renderer is added only if none exists yet; the gamepad is added after it, so
				// the FrameLayout draws it on top.
				mStreamingModeActivity.setContentView(customLayout);
				if (gcclientBuffuerView == null) {
					gcclientBuffuerView = new GCClientBufferView(SharedApplication.getInstance().getApplicationContext());
					customLayout.addView(gcclientBuffuerView);
				}
				customLayout.addView(gamepadView);
				//コントローラーボタンの画像をすべて保存する
				int[] resourceIds = null;
				// ViewInit fills up to 50 (name, type) pairs; only the first viewCount are
				// resolved to resource ids, in the same order, for the matching GamePadInit.
				String[][] resName = new String[50][2];
				int viewCount;
				if(m_game_title == FINALFANTACY7){
					viewCount = StreamingUiControl.ViewInit2( mStreamingModeActivity, mStreamingModeActivity, customLayout, gamepadView, resName );
				}
				else if(m_game_title == SEASONOFMISTERY){
					viewCount = StreamingUiControl.ViewInit3( mStreamingModeActivity, mStreamingModeActivity, customLayout, gamepadView, resName );
				}
				else if(m_game_title == LASTREMNANT){
					viewCount = StreamingUiControl.ViewInit4( mStreamingModeActivity, mStreamingModeActivity, customLayout, gamepadView, resName );
				}
				else if(m_game_title == FINALFANTACY13){
					viewCount = StreamingUiControl.ViewInit( mStreamingModeActivity, mStreamingModeActivity, customLayout, gamepadView, resName );
				}
				else{
					viewCount = StreamingUiControl.ViewInit8( mStreamingModeActivity, mStreamingModeActivity, customLayout, gamepadView, resName );
				}
				resourceIds = new int[viewCount];
				for(int i = 0; i < viewCount; i++){
					resourceIds[i] = mStreamingModeActivity.getResources().getIdentifier(resName[i][0], resName[i][1], mStreamingModeActivity.getPackageName());
				}

				// Picks the GamePadInit that pairs with the ViewInit chosen above; FINALFANTACY8
				// is grouped with FINALFANTACY7 here only.
				if(m_game_title == FINALFANTACY7 || m_game_title == FINALFANTACY8){
					StreamingUiControl.GamePadInit2(resourceIds);
				}
				else if(m_game_title == SEASONOFMISTERY){
					StreamingUiControl.GamePadInit3(resourceIds);
				}
				else if(m_game_title == LASTREMNANT){
					StreamingUiControl.GamePadInit4(resourceIds);
				}
				else if(m_game_title == FINALFANTACY13){
					StreamingUiControl.GamePadInit(resourceIds);
				}
				else{
					StreamingUiControl.GamePadInit8(resourceIds);
				}

		        // 100ms後にフォーカス変更処理を行うようにする
		        final Timer timer = new Timer("PauseButtonReleaseTimer", true);
		        timer.schedule(new TimerTask() {
		            @Override
		            public void run() {
		                mStreamingModeActivity.changeContext = true;
		            }
		        }, 100);

				// The show preference defaults to true; the layout is hidden with INVISIBLE, so it
				// keeps its space.
				mStreamingModeActivity.showGamepad = pref.getBoolean("streaming_gamepad_show_checkbox_key", true);
				RelativeLayout controlElem = (RelativeLayout)mStreamingModeActivity.findViewById(R.id.gamepad_layout);
				if (controlElem != null) {
					if(mStreamingModeActivity.showGamepad)
						controlElem.setVisibility(View.VISIBLE);
					else
						controlElem.setVisibility(View.INVISIBLE);
				}

				break;
			}
			// Toggles between two button sets: page 0 loads the ViewInit6/GamePadInit6 set and
			// hides gamepad_layout, then moves to page 1; page 1 loads ViewInit5/GamePadInit5,
			// shows it again and returns to 0.
			case MESSAGE_TYPE_MODECHG:
				{
					String[][] resName = new String[50][2];
					mStreamingModeActivity.changeContext = true;
					int[] sendValue = msg.getData().getIntArray(MESSAGE_KEY);
					if(mStreamingModeActivity.showGamepadPage == 0) {
						int viewCount = StreamingUiControl.ViewInit6( mStreamingModeActivity, mStreamingModeActivity, customLayout, gamepadViewSub, resName );
						int[] resourceIds = new int[viewCount];
						for(int i = 0; i < viewCount; i++){
							resourceIds[i] = mStreamingModeActivity.getResources().getIdentifier(resName[i][0], resName[i][1], mStreamingModeActivity.getPackageName());
						}
						StreamingUiControl.GamePadInit6(resourceIds);

						RelativeLayout controlElem = (RelativeLayout)mStreamingModeActivity.findViewById(R.id.gamepad_layout);
						controlElem.setVisibility(View.INVISIBLE);
						mStreamingModeActivity.showGamepadPage = 1;
					}
					else{
						int viewCount = StreamingUiControl.ViewInit5( mStreamingModeActivity, mStreamingModeActivity, customLayout, gamepadViewSub, resName );
						int[] resourceIds = new int[viewCount];
						for(int i = 0; i < viewCount; i++){
							resourceIds[i] = mStreamingModeActivity.getResources().getIdentifier(resName[i][0], resName[i][1], mStreamingModeActivity.getPackageName());
						}
						StreamingUiControl.GamePadInit5(resourceIds);

						RelativeLayout controlElem = (RelativeLayout)mStreamingModeActivity.findViewById(R.id.gamepad_layout);
						controlElem.setVisibility(View.VISIBLE);
						mStreamingModeActivity.showGamepadPage = 0;
					}
				}
				break;

			// A payload of [direction, 0] is a release, so it sends -1 in place of the direction;
			// for example [3, 0] sends -1 and [3, 1] sends 3.
			case MESSAGE_TYPE_DPAD: {
				// Dパッドボタン
				int[] sendValue = msg.getData().getIntArray(MESSAGE_KEY);
				if(sendValue[1] == 0)
				{	// 値が0の場合は-1を送信する
					sendValue[0] = -1;
				}
				GCGamePad.sendInput(10000, sendValue[0]);
				break;
			}
			case MESSAGE_TYPE_KEY: {
				int[] sendValue = msg.getData().getIntArray(MESSAGE_KEY);
				GCGamePad.sendInput(sendValue[0],sendValue[1]);
				break;
			}
			// Positions with a negative x or y are dropped and not sent.
			case MESSAGE_TYPE_MOUSE_POS: {
				int[] sendValue = msg.getData().getIntArray(MESSAGE_KEY);
				if(sendValue[0] >= 0 && sendValue[1] >= 0){
					GCGamePad.sendMouse(GC_AXIS_MOUSE_X, sendValue[0], GC_AXIS_MOUSE_Y, sendValue[1]);
				}
				break;
			}
			// The position is sent before the button state in sendValue[2], so the press applies
			// at the latest coordinates; the button is still sent when the coordinates are
			// negative.
			case MESSAGE_TYPE_MOUSE_BUTTONL: {
				int[] sendValue = msg.getData().getIntArray(MESSAGE_KEY);
				if(sendValue[0] >= 0 && sendValue[1] >= 0){
					// 座標も送信
					GCGamePad.sendMouse(GC_AXIS_MOUSE_X, sendValue[0], GC_AXIS_MOUSE_Y, sendValue[1]);
				}
				GCGamePad.sendInput(GC_AXIS_MOUSE_BUTTON_LEFT, sendValue[2]);		//左クリックのみ
				break;
			}
			// 左アナログ
			case MESSAGE_TYPE_ANALOGL: {
				int[] sendValue = msg.getData().getIntArray(MESSAGE_KEY);
				if(sendValue[0] > ANALOG_MAX_DATA){
					sendValue[0] = ANALOG_MAX_DATA;
				}
				if(sendValue[0] < ANALOG_MIN_DATA){
					sendValue[0] = ANALOG_MIN_DATA;
				}
				if(sendValue[1] > ANALOG_MAX_DATA){
					sendValue[1] = ANALOG_MAX_DATA;
				}
				if(sendValue[1] < ANALOG_MIN_DATA){
					sendValue[1] = ANALOG_MIN_DATA;
				}

				GCGamePad.sendInput(GC_AXIS_ANALOGL_X, sendValue[0]);
				GCGamePad.sendInput(GC_AXIS_ANALOGL_Y, sendValue[1]);

				break;
			}
			// 右アナログ
			case MESSAGE_TYPE_ANALOGR: {
				int[] sendValue = msg.getData().getIntArray(MESSAGE_KEY);

				if(sendValue[0] > ANALOG_MAX_DATA){
					sendValue[0] = ANALOG_MAX_DATA;
				}
				if(sendValue[0] < ANALOG_MIN_DATA){
					sendValue[0] = ANALOG_MIN_DATA;
				}
				if(sendValue[1] > ANALOG_MAX_DATA){
					sendValue[1] = ANALOG_MAX_DATA;
				}
				if(sendValue[1] < ANALOG_MIN_DATA){
					sendValue[1] = ANALOG_MIN_DATA;
				}
				GCGamePad.sendInput(GC_AXIS_ANALOGR_X, sendValue[0]);
				GCGamePad.sendInput(GC_AXIS_ANALOGR_Y, sendValue[1]);

				break;
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The static instance must be stored before anything posts to mHandler. A placeholder
		// default gamepad is shown under a progress dialog until the title is known, and
		// commonInit then starts the session.
		super.onCreate(savedInstanceState);

		mStreamingModeActivity = this;	// このアクティビティを保存する
		Log.d(TAG, "onCreate");
		changeContext = false;

		customLayout = new GamepadViewGroup(this);	// オーバーレイとして使用するレイアウトを作成
		gamepad_name = null;

        //ゲーム表示前にゲームパッド画像をとりあえず表示しておく
		int gp_res = getResources().getIdentifier("streaming_gamepad", "layout", getPackageName());
		if(gp_res != GAMEPAD_RES_NONE){
			gamepadView = getLayoutInflater().inflate(gp_res, null);
		} else {
			gamepadView = getLayoutInflater().inflate(R.layout.streaming_gamepad, null);
		}
		customLayout.addView(gamepadView);
		setContentView(customLayout);
		showProgressDialog();
        mProgressDlg = 1;

		// コントローラーボタンの画像をすべて保存する
		int[] resourceIds = null;

		int viewCount;
		String[][] resName = new String[50][2];
		//streaming_gamepadレイアウトに入っているボタンリソースを保存する
			viewCount = StreamingUiControl.ViewInit8( this, mStreamingModeActivity, customLayout, gamepadView, resName );
		resourceIds = new int[viewCount];
		for(int i = 0; i < viewCount; i++){
			resourceIds[i] = getResources().getIdentifier(resName[i][0], resName[i][1], getPackageName());
		}
		StreamingUiControl.GamePadInit8(resourceIds);

		// 画面を消さないようにするフラグを立てる
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		customLayout.setKeepScreenOn(true);

		// When the intent extras are valid, startSession clears these placeholder views and puts
		// the renderer in their place.
		commonInit();

		// ブロードキャストレシーバーを登録
		IntentFilter filter = new IntentFilter(STOP_SESSION_BROADCAST_NAME);
		registerReceiver(bloadcastReceiver,filter);
		IntentFilter filter2 = new IntentFilter(RESUME_SESSION_BROADCAST_NAME);
		registerReceiver(rebloadcastReceiver,filter2);
	}

	/* ウィンドウフォーカスが変わった時に呼ばれる */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d(TAG, "onWindowFocusChanged");
		// Runs FocusChange on any focus change once the title is known, or after a layout change
		// flagged changeContext.
		if(changeContext || gamepad_name != null){	// ゲーム設定情報取得済みの場合
			changeContext = false;
			FocusChange();
		}
	}

	@Override
	public void onContentChanged () {
		super.onContentChanged();
		// Recomputes on every content change while changeContext is set, without clearing the
		// flag.
		if(changeContext == true) {
			FocusChange();
		}
	}

	/**
	 * Places the d-pad background from the screen height minus the gamepad's measured height; for
	 * example 1080 - 400 gives dpad_y = 680, and an unmeasured view (height 0) gives the full
	 * 1080.
	 */
	private void FocusChange() {
			// 縦幅を計算する
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int dpad_y = metrics.heightPixels - gamepadView.getMeasuredHeight();
			StreamingUiControl.WindowFocusChanged( (ImageView) findViewById( R.id.gamepad_dpad_bg ), dpad_y );
	}

	@Override
	protected void onUserLeaveHint() {
		Log.d(TAG, "onUserLeaveHint");
		super.onUserLeaveHint();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		// Pauses the UI control and the renderer and cancels any earlier idle timer before
		// choosing a branch. Each branch arms a new 15-minute timer that, if still connected,
		// appends "timeout" to LOCAL_FILE and then calls stopSession and finish from the timer
		// thread.
		StreamingUiControl.Pause();
		if(gcclientBuffuerView != null)
			gcclientBuffuerView.onPause();
		if(mBackgroundedIdleTimer != null)
			mBackgroundedIdleTimer.cancel();
		if(!isFinishing()){
			Log.d(TAG, "isFinishing");
			if(!transitToPreference){
				// Only a non-finishing pause that does not go to the preference screen sends the
				// sleep input and pauses audio.
				sendSleepToGame(1);
				GCGamePad.AudioPause(1);

				// 15分後にセッションを終了するタイマ
				mBackgroundedIdleTimer = new Timer("BackgroundedIdleTimer", true);
				mBackgroundedIdleTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if(gameServerConnected)
						{
							try{
								FileOutputStream fileOutputStream = openFileOutput(LOCAL_FILE, MODE_APPEND);
								byte[] writeData = "timeout".getBytes();
								fileOutputStream.write(writeData);
								fileOutputStream.close();
							} catch (FileNotFoundException e) {
							} catch (IOException e) {
							}
						}

						stopSession();
						finish();
					}
				}, BACKGROUND_IDLE_TIMEOUT);	// 15分後に無通信時間が経過したとみなす
			}else{
				Log.d(TAG, "not transitToPreference!");
				transitToPreference = false;
				// 15分後にセッションを終了するタイマ
				mBackgroundedIdleTimer = new Timer("BackgroundedIdleTimer", true);
				mBackgroundedIdleTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if(gameServerConnected)
						{
							try{
								FileOutputStream fileOutputStream = openFileOutput(LOCAL_FILE, MODE_APPEND);
								byte[] writeData = "timeout".getBytes();
								fileOutputStream.write(writeData);
								fileOutputStream.close();
							} catch (FileNotFoundException e) {
							} catch (IOException e) {
							}
						}

						stopSession();
						finish();
					}
				}, BACKGROUND_IDLE_TIMEOUT);	// 15分後に無通信時間が経過したとみなす
			}
		} else{
			Log.d(TAG, "not isFinishing");
			// 15分後にセッションを終了するタイマ
			mBackgroundedIdleTimer = new Timer("BackgroundedIdleTimer", true);
			mBackgroundedIdleTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.d(TAG, "check condition");
					if(gameServerConnected)
					{
						Log.d(TAG, "Server already connected");
						if(gameServerConnected)
						{
							try{
								FileOutputStream fileOutputStream = openFileOutput(LOCAL_FILE, MODE_APPEND);
								byte[] writeData = "timeout".getBytes();
								fileOutputStream.write(writeData);
								fileOutputStream.close();
							} catch (FileNotFoundException e) {
							} catch (IOException e) {
							}
						}
					} 

					stopSession();
					finish();
				}
			}, BACKGROUND_IDLE_TIMEOUT);	// 15分後に無通信時間が経過したとみなす
			Log.d(TAG, "onPause finish");
		}
		// Cleared last, so the code above still counts as foreground.
		isForeground = false;
	}

	/**
	 * バックグラウンドに遷移する/復帰する場合、
	 * ゲーム内ポーズメニューをそれぞれ表示さる/閉じるためにキーイベントを送信する。
	 * @param isBackgrounded 1:ポーズメニューを表示、0:ポーズメニューを閉じる
	 */

	private void sendSleepToGame(int isBackgrounded) {
		// Sends value 1 on one input code and, only if sendInput accepts it, sends 0 on the same
		// code 150 ms later from a daemon timer; 0 uses 117 and resumes audio, and any other value
		// uses 116 and pauses audio.
		if (isBackgrounded == 0) {
			if (GCGamePad.sendInput(117, 1)) {
				final Timer timer = new Timer("PauseButtonReleaseTimer", true);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						GCGamePad.sendInput(117, 0);
					}
				}, 150);
			}
			GCGamePad.AudioPause(0);//一時停止解除
		} else {
			if (GCGamePad.sendInput(116, 1)) {
				final Timer timer = new Timer("PauseButtonReleaseTimer", true);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						GCGamePad.sendInput(116, 0);
					}
				}, 150);
			}
			GCGamePad.AudioPause(1);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
		super.onNewIntent(intent);

		// Replaces the stored intent, so that a later commonInit reads the new extras through
		// getIntent.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "onResume");
		// タイマを停止する
		if(mBackgroundedIdleTimer != null){
			mBackgroundedIdleTimer.cancel();
			mBackgroundedIdleTimer.purge();
			mBackgroundedIdleTimer = null;
		}
		// 共有の設定情報を取得
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// ゲームタイトルが取得済みなら、ゲームパッドを作り直す
		if (gamepad_name != null) {
			// While the title is known, rebuilds the gamepad from an empty root so that the new
			// layout takes the current size: renderer first, then the per-title layout, using the
			// same ViewInit/GamePadInit choice as GAME_CONFIG.
			m_game_title = -1;

			//今表示されているレイアウトサイズ変更のためにrootレイアウトを空にする。
            customLayout.removeAllViews();
			setContentView(customLayout);
			if (gcclientBuffuerView != null)
				customLayout.addView(gcclientBuffuerView);

			String lower_name = gamepad_name.toLowerCase();
			for(int i = 0; i < game_name.length; i++) {
				if(game_name[i].equals(lower_name)) {
					m_game_title = i;
					break;
				}
			}

            boolean bx_gamepad = pref.getBoolean("streaming_gamepad_mode_checkbox_key", true);

			// ゲームタイトルに合ったレイアウトIDを求める
			int gp_res = GAMEPAD_RES_NONE;

			// ゲームタイトル名からレイアウトのファイル名を求める
			if (bx_gamepad) {
				gp_res = getResources().getIdentifier(lower_name,
						"layout",
						mStreamingModeActivity.getPackageName());
			} else {
				gp_res = getResources().getIdentifier(lower_name + "_2",
						"layout",
						mStreamingModeActivity.getPackageName());
			}

            // ゲームタイトル名に合ったコントローラーレイアウトを設定
			if(gp_res != GAMEPAD_RES_NONE){
				gamepadView = getLayoutInflater().inflate(gp_res, null);
			} else {
				gamepadView = getLayoutInflater().inflate(R.layout.streaming_gamepad, null);
			}
			customLayout.addView(gamepadView);



			// コントローラーボタンの画像をすべて保存する
			int[] resourceIds = null;
			int viewCount;
			String[][] resName = new String[50][2];
			//ボタンリソースを保存する
			if(m_game_title == FINALFANTACY7){
				viewCount = StreamingUiControl.ViewInit2( this,mStreamingModeActivity, customLayout, gamepadView, resName );
			}
			else if(m_game_title == SEASONOFMISTERY){
				viewCount = StreamingUiControl.ViewInit3( this,mStreamingModeActivity, customLayout, gamepadView, resName );
			}
			else if(m_game_title == LASTREMNANT){
				viewCount = StreamingUiControl.ViewInit4( this,mStreamingModeActivity, customLayout, gamepadView, resName );
			}
			else if(m_game_title == FINALFANTACY13){
				viewCount = StreamingUiControl.ViewInit( this,mStreamingModeActivity, customLayout, gamepadView, resName );
			}
			else{
				viewCount = StreamingUiControl.ViewInit8( this,mStreamingModeActivity, customLayout, gamepadView, resName );
			}
			resourceIds = new int[viewCount];
			for(int i = 0; i < viewCount; i++){
				resourceIds[i] = getResources().getIdentifier(resName[i][0], resName[i][1], getPackageName());
			}
			if(m_game_title == FINALFANTACY7 || m_game_title == FINALFANTACY8){
				StreamingUiControl.GamePadInit2(resourceIds);
			}
			else if(m_game_title == SEASONOFMISTERY){
				StreamingUiControl.GamePadInit3(resourceIds);
			}
			else if(m_game_title == LASTREMNANT){
				StreamingUiControl.GamePadInit4(resourceIds);
			}
			else if(m_game_title == FINALFANTACY13){
				StreamingUiControl.GamePadInit(resourceIds);
			}
			else{
				StreamingUiControl.GamePadInit8(resourceIds);
			}

			gamepad_mode = bx_gamepad;
			// Marks the layout as changed so that the next focus change or touch repositions the
			// d-pad.
			changeContext = true;
		}
		showGamepad = pref.getBoolean("streaming_gamepad_show_checkbox_key", true);

        // コントローラーの表示・非表示を設定
        RelativeLayout gamePadLayout = (RelativeLayout) findViewById(R.id.gamepad_layout);
        if (gamePadLayout != null) {
            if (showGamepad) {
                gamePadLayout.setVisibility(ImageView.VISIBLE);
            } else {
                gamePadLayout.setVisibility(ImageView.INVISIBLE);
            }
        }
		// Vibration needs both the gamepad shown and its own preference (default false); with the
		// gamepad hidden it is always off.
		vibrationEnabled = showGamepad && pref.getBoolean("streaming_vibration_checkbox_key", false);
		StreamingUiControl.Resume(showGamepad, vibrationEnabled);

		// Sends the wake input and resumes audio, then resumes the renderer if there is one.
		sendSleepToGame(0);
		GCGamePad.AudioPause(0);
		if (gcclientBuffuerView != null)
			gcclientBuffuerView.onResume();
		// Starts a new session only when nothing is connected, nothing is starting and no native
		// thread exists, as after stopSession ran in onStop.
		if(!gameServerConnected && !sessionStartTaskProcessing && clientNativeThread == null) {
			commonInit();
		}
		isForeground = true;
		// Shows an error that was recorded while the activity was in the background.
		if(mErrorFlag != 0) {
			displayErrorDialog();
		}
		// State 2 means the connection came up while in the background, so the progress dialog is
		// dismissed now.
		if(mProgressDlg == 2) {
			dismissProgressDialog();
            mProgressDlg = 0;
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		// Every stop ends the session; a return through onResume reconnects through commonInit.
		stopSession();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		// The progress dialog is dismissed only when in the foreground. The idle timer is
		// cancelled and both receivers are unregistered, to balance onCreate. The server socket is
		// then closed, and the static thread and view references are cleared.
		if(isForeground) {
			dismissProgressDialog();
		}
		mProgressDlg = 0;
		if(mBackgroundedIdleTimer != null){
			mBackgroundedIdleTimer.cancel();
			mBackgroundedIdleTimer = null;
		}
		unregisterReceiver(bloadcastReceiver);
		unregisterReceiver(rebloadcastReceiver);
		gameServerConnected = false;
		clientNativeThread = null;
		if ( localSocketReceiverThread != null ) {
			try {
				if( localSocketReceiverThread.localSocket_server != null)
					localSocketReceiverThread.localSocket_server.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			localSocketReceiverThread = null;
		}
		gcclientBuffuerView = null;

		super.onDestroy();
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of ENDCALL ends the session; every event still goes to the default
		// dispatch.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			Log.d("KeyCode", "KeyCode:6=" + event.getKeyCode());
			if(KeyEvent.KEYCODE_ENDCALL == event.getKeyCode())
				stopSession();
		}
		return super.dispatchKeyEvent(event);
	}

	private void commonInit() {
		Log.d(TAG, "commonInit");
		// セッション開始処理中フラグを立てる
		sessionStartTaskProcessing = true;

		String hostname = null;
		int port = 0;
		String securitytoken = null;
		long start_time = 0;
		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		if (args != null) {
			hostname = args.getString("hostname");
			port = args.getInt("port");
			securitytoken = args.getString("securitytoken");
			start_time = args.getLong("starttime");
			mUserId = args.getString("userinfo");
		}

		// セッション開始処理
		startSession(hostname, port, securitytoken, start_time);
	}

	private void startSession(String hostname, int port, String securitytoken, long start_time) {
		// Rejects a start time more than 5 s in the past: with now = 100000, time_line = 95000, so
		// start_time 94000 fails while 96000 passes.
		long time_line = System.currentTimeMillis() - 5 * 1000;
		Log.d(TAG, "startSession hostname:" + hostname + " port:" + String.valueOf(port) + " start_time" + String.valueOf(start_time) + " time_line" + String.valueOf(time_line));
		if(hostname == null || port == 0 || securitytoken == null || time_line > start_time) {
			String message = ErrorCodeManager.getCommonErrorMessage();
			String title = ErrorCodeManager.getCommonErrorTitle();
			setErrorDialog(title, message);
			// In the background the dialog is deferred through mErrorFlag until onResume.
			if(isForeground) {
				displayErrorDialog();
			} else {
				mErrorFlag = 1;
			}
		} else {
			// Replaces all views with a fresh renderer, whose rendering is started before the
			// client connects.
			customLayout.removeAllViews();
			this.setContentView(customLayout);
			gcclientBuffuerView = new GCClientBufferView(SharedApplication.getInstance()
				.getApplicationContext());
			gcclientBuffuerView.startRenderer();
			customLayout.addView(gcclientBuffuerView);
			// サーバーに接続 (once the view that draws its frames is there)
			startClient(hostname, port, securitytoken);
		}
	}

    /**
     * Sleeps for the given milliseconds and ignores interruption.
     */
    private void Sleep(int count) {
    	try
    	{
    		Thread.sleep(count);
    	}
    	catch (InterruptedException e)
    	{
    	}
    }

	/*
	 * ローカルソケット受信スレッドとクライアントスレッドを開始する
	 */
    public void startClient(String iphost, int portno, String securitytoken) {
		// The order matters: the socket thread starts first, then the native thread is created and
		// GCGamePad is given the socket name, address, token and audio settings, and the native
		// thread is started only after the wait below.
		Log.d(TAG, "startClient");

		localSocketReceiverThread = new LocalSocketReceiverThread(LOCAL_SOCKET_NAME);
		localSocketReceiverThread.start();
		clientNativeThread = new GCClientNativeThread();

		GCGamePad.setLocalSocketName(LOCAL_SOCKET_NAME);
		GCGamePad.setServerAddress(iphost, portno);
		GCGamePad.setSecurityToken(securitytoken);

        // Defaults of 44100 Hz and 1024 frames are replaced by the device's output values on API
        // 17 and above, when AudioManager reports them.
        int mSampleRate = 44100;
        int mFramesPerBuffer = 1024;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            String sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            String framesPerBuffer = audioManager.getProperty(AudioManager
                    .PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (sampleRate != null) {
                mSampleRate = Integer.parseInt(sampleRate);
            }
            if (framesPerBuffer != null) {
                mFramesPerBuffer = Integer.parseInt(framesPerBuffer);
            }
        }
        GCGamePad.setOpenslesAudio(mSampleRate, mFramesPerBuffer);

        // ローカルソケットの準備ができるまで最大20回待機する
        int waitTime = 10; // 10ms
        // Sleeps 10 ms per pass and gives up after the 21st sleep (about 210 ms); the native
        // thread is started whether or not the socket became ready.
        int waitCount = 0;
        while (!isReadyLocalSocket) {
            Sleep(waitTime);
            if (++waitCount > 20) {
                break;
            }
            Log.w(TAG, "waiting isReadyLocalSocket==TRUE");
        }

		clientNativeThread.start();
	}

	/*
	 * GCGamePadからクライアント終了した場合の処理
	 */
	protected void onStopNativeThread() {
		// Runs on the UI thread after the native client returns. Close reason 1 or 6 shows the
		// error dialog and leaves finishing to its buttons; any other reason ends the session and
		// finishes.
		Log.d(TAG, "onStopNativeThread");
		int resion = GCGamePad.getServerSideCloseReason();
		int subResion = GCGamePad.getServerSideCloseKey();
		Log.d("endcode = "+Integer.toString(resion)+"closekey ="+Integer.toString(subResion));
		// サーバ側の切断理由が1または6の場合はエラーを表示する
		if(resion == 1 ||  resion == 6) {
			String message = ErrorCodeManager.getCommonErrorMessage();
			String title = ErrorCodeManager.getCommonErrorTitle();
			setErrorDialog(title, message);
			if(isForeground) {
				displayErrorDialog();
			} else {
				mErrorFlag = 1;
			}
			return;
		}

		stopSession();
		finish();
	}

	/*
	 * ローカルソケット受信スレッドが終了した場合の処理
	 */
	protected void onStopLocalSocketReceiverThread() {
		// Posted on the UI thread whenever the socket thread's run ends, including after an
		// IOException.
		Log.d(TAG, "onStopLocalSocketReceiverThread");
		stopSession();
		finish();
	}

	/**
	 * Each resource is checked for null and then cleared, so repeated calls from onStop, dialogs,
	 * timers and threads do only what is left; stopLocalSocket blocks the caller for 500 ms.
	 */
	private  void stopSession() {
		Log.d("stopSession(StreamingMode)");
		if(isForeground) {
			dismissProgressDialog();
		} else {
			mProgressDlg = 1;
		}
		if (clientNativeThread != null) {
			GCGamePad.stopClient();
			clientNativeThread = null;
		}

		if (localSocketReceiverThread != null) {
			localSocketReceiverThread.stopLocalSocket();
		}
		if (gcclientBuffuerView != null) {
			gcclientBuffuerView.exitView();
			gcclientBuffuerView = null;
		}
		StreamingUiControl.stopSession();

		gameServerConnected = false;
		sessionStartTaskProcessing = false;
	}

	/**
	 * Accepts a single connection on the named local server socket and dispatches on the first
	 * byte of each read.
	 */
	private class LocalSocketReceiverThread extends Thread {

		public LocalServerSocket localSocket_server = null;
		private String localSocketName;
		private boolean keepLocalSocketFlag;

		public LocalSocketReceiverThread(String localSocketName) {
			this.localSocketName = localSocketName;
		}

		/**
		 * Clears the loop flag and sleeps 500 ms on the calling thread; the loop sees the flag
		 * only after its current read returns.
		 */
		public void stopLocalSocket() {
			Log.d("stopLocalSocket kanno");
			keepLocalSocketFlag = false;
			try {
				sleep(500);
			} catch (InterruptedException e) {
				Log.stackTrace(e);
			}
		}

		@Override
		public void run() {
			keepLocalSocketFlag = true;
			try {
				Log.d(TAG, "LocalSocketName : "+localSocketName);
				// isReadyLocalSocket is set before accept blocks, so startClient can start the
				// native client that connects here.
				localSocket_server = new LocalServerSocket(localSocketName);
				Log.d(TAG, "localSocket_server.accept in...");
				isReadyLocalSocket = true;
				LocalSocket localSocket = localSocket_server.accept();
				Log.d(TAG, "localSocket_server.accept out...");
				if (localSocket != null) {
					InputStream in = localSocket.getInputStream();
					// The same 2048-byte buffer is reused for every read; byte 0 selects the
					// handling.
					final byte[] msg = new byte[2048];
					Log.d(TAG, "Running LocalSocket thread");
					do {
						final int len = in.read(msg);
						if (len < 0) break;
						String Str;
						Str = new String(msg, "UTF-8");
						byte GC_Check = msg[0];
						switch (GC_Check) {
						case 'r': {
							if (gamepad_name == null){
								// ゲームコンフィグからゲームタイトル名を取得する
								String keyword = "PUTCONFIG:";
								// For "PUTCONFIG:abc:rest", pathpos is startpos + 10 and endpos is
								// the next ':', so gamepad_name becomes "abc"; without both
								// markers nothing is set and later 'r' messages try again.
								int startpos = Str.indexOf(keyword);
								int pathpos = -1;
								int endpos = -1;
								if(startpos != -1){
									pathpos = startpos + keyword.length();
									endpos = Str.indexOf(":", pathpos);
								}
								if((startpos != -1) && (endpos != -1)){
									gamepad_name = Str.substring(pathpos, endpos);
									// GAME_CONFIG reads no payload, but a zeroed two-int array is
									// still sent under MESSAGE_KEY.
									int[] sendValue = new int[2];
									Bundle bundle = new Bundle();
									bundle.putIntArray(MESSAGE_KEY, sendValue);
									Message message = mHandler.obtainMessage(
											MESSAGE_TYPE_GAME_CONFIG);
									message.setData(bundle);
									mHandler.sendMessage(message);
								}
							}
							// Every 'r' message, config or not, counts as a frame: it stops the
							// render timeout and requests a redraw, all from this thread.
							renderCallback();

							break;
						}
						case 'a': {
							// Hands the shared buffer and its length to the UI thread; the next
							// read may refill the buffer before the runnable runs.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									onNewApplicationMessage(msg, len);
								}
							});
							break;
						}
						case 'c': {
							// ネットワーク通信開始
							clientConnectedCallback();
							break;
						}
						default: {
							Log.d("StopSessionBroadcastReceiver" + "  len:" + len);
							break;
						}
						}
						try {
							// A 10 ms pause after every message.
							sleep(10);
						} catch (InterruptedException e) {
							Log.stackTrace(e);
						}
					} while (msg[0] != -1 && keepLocalSocketFlag);
					in.close();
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
				// A socket failure shows the common error, on the UI thread when in the foreground
				// or deferred otherwise.
				Log.stackTrace(e);
				String message = ErrorCodeManager.getCommonErrorMessage();
				String title = ErrorCodeManager.getCommonErrorTitle();
				setErrorDialog(title, message);
				if(isForeground) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							displayErrorDialog();
						}
					});
				} else {
					mErrorFlag = 1;
				}
			}

			// Always runs when the thread ends, so any exit of the reader ends the session and the
			// activity.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "LocalSocket callback");
					onStopLocalSocketReceiverThread();
				}
			});
    	}
	}

	/*
	 * GCGamePadの実行スレッド
	 */
	public class GCClientNativeThread extends Thread {

		/**
		 * Written by the client thread after ReceiverClient returns and read by the 500 ms helper
		 * thread.
		 */
		boolean endClient = false;

		public GCClientNativeThread(){
			 setName(new String("StreamingModeNativeThread"));
		}

		@Override
		public void run() {
    		// Only a CreateClient result of 0 clears the starting flag and enters the blocking
    		// ReceiverClient; any other result goes straight to the end callback.
    		if(GCGamePad.CreateClient() == 0) {
				try {
					sessionStartTaskProcessing = false;
					endClient = false;
					// 500ms後、クライアントが終了していなければ入力デバイス名を設定する
					Thread t = new Thread(new Runnable() {

						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Sets the default touch input name only if the client is still
							// running after 500 ms.
							if(endClient == false)
								GCGamePad.setTouchInputName(INPUT_DEVICE_VALUE);
						}

					});
					t.start();
					GCGamePad.ReceiverClient();
					Log.d(TAG, "Kanno Disconnect from network");	//接続がきれた
					endClient = true;
				} catch (Exception e) {
					Log.stackTrace(e);
				}
    		}

			// Runs once the client ends, whether or not it was created, and ends the session
			// through onStopNativeThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "StreamingModeNativeThread callback");
					onStopNativeThread();
				}
			});
		}
	}

	/**
	 * Only stores the text; displayErrorDialog shows it now or after onResume.
	 */
	private void setErrorDialog(String title, String message) {
		mErrorMessage = message;
		mErrorTitle = title;
	}

	/**
	 * Clears the progress dialog, falls back to the common title and message when none is stored,
	 * and makes both OK and cancel end the session and finish the activity.
	 */
	private void displayErrorDialog() {
		dismissProgressDialog();
		mProgressDlg = 0;
		if(mErrorTitle == null) {
			mErrorTitle = ErrorCodeManager.getCommonErrorTitle();
		}
		if(mErrorMessage == null) {
			mErrorMessage = ErrorCodeManager.getCommonErrorMessage();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mErrorTitle);
		builder.setMessage(mErrorMessage);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton(getResources().getString(R.string.general_ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					stopSession();
					finish();
				}
			}
		);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				stopSession();
				finish();
			}
		});
        AlertDialog dialog = builder.create();
        dialog.setOwnerActivity(this);
        dialog.show();
	}

	private void transition(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Opens the preference screen with gamepadmode 0 and the user id under CLEAR_TOP;
	 * changeContext makes the layout reposition on return.
	 */
	private void transitToPreference() {
		changeContext = true;
		Intent intent = new Intent(this.getApplicationContext(), StreamingModePreferenceActivity.class);
		intent.putExtra("gamepadmode", 0);
		intent.putExtra("userinfo",mUserId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		transition(intent);
	}

	// ネットワーク通信が立ち上がったときに実行される処理
	public void clientConnectedCallback() {
		// Runs on the socket thread when the 'c' message arrives. It records the connection,
		// settles the progress state and arms the 15 s render timeout.
		gameServerConnected = true;
		if(isForeground) {
			dismissProgressDialog();
            mProgressDlg = 0;
		} else {
			mProgressDlg = 2;
		}
		Log.d(TAG, "Kanno connect with network");
		// 描画が一定時間ない場合にエラーを表示するタイマ
		mRenderTimer = new Timer("RenderTimer", true);
		mRenderTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				String message = ErrorCodeManager.getCommonErrorMessage();
				String title = ErrorCodeManager.getCommonErrorTitle();
				setErrorDialog(title, message);
				if(isForeground) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							displayErrorDialog();
						}
					});
				} else {
					mErrorFlag = 1;
				}
			}
		}, RENDER_TIMEOUT);	// タイムアウト
		// A live idle timer means the activity is paused, so after 500 ms the sleep input is sent
		// unless a move to the preference screen is under way.
		if(mBackgroundedIdleTimer != null){
			try{
				Thread.sleep(500);
			}catch (InterruptedException e) {
				Log.stackTrace(e);
            }

			Log.d(TAG, "Kanno connect with network   STOP");
			if(!transitToPreference){
			Log.d(TAG, "Kanno connect with network   STOP EXEC");
			sendSleepToGame(1);
			GCGamePad.AudioPause(1);
			}
		}
	}
	// 描画時に呼ばれ、描画タイムアウトのタイマを止めて再描画を要求する
	public void renderCallback() {
		// The first frame cancels the render timeout for good; a redraw is requested only while
		// connected and a renderer exists.
		if(mRenderTimer != null) {
			mRenderTimer.cancel();
			mRenderTimer.purge();
			mRenderTimer = null;
		}
		if(gameServerConnected) {
			if(gcclientBuffuerView != null)
				gcclientBuffuerView.requestRender();
		}
	}
	//ボタンが押されたとき
	@Override
	public void onClick(View view) {
		// ボタンが押された場合の処理はここで行う
		StreamingUiControl.Click(view);
		
		// Returns either way; StreamingUiControl.Click above has already handled the view.
		if(sessionStartTaskProcessing)
			return;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("onCreateOptionsMenu");
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		// The menu is inflated only while connected; returning true shows the menu even when it is
		// empty.
		if(gameServerConnected)
			inflater.inflate(R.menu.client_menu, menu);
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d("onPrepareOptionsMenu");
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("onOptionsItemSelected");
		int menuid = item.getItemId();
		switch (menuid) {
		case R.id.system_menu:
			// Sends a press and a release of input 20 back to back, with no delay.
			GCGamePad.sendInput(20,1);
			GCGamePad.sendInput(20,0);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Presses button 9 and, if sendInput accepts it, releases it 100 ms later on a daemon timer.
	 */
	private void sendSelectToGame() {
		if (GCGamePad.sendInput(GC_AXIS_BUTTON_9, 1)) {
			final Timer timer = new Timer("PauseButtonReleaseTimer", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					GCGamePad.sendInput(GC_AXIS_BUTTON_9, 0);
				}
			}, 100);
		}
	}

	/**
	 * Same 100 ms press-and-release as sendSelectToGame, on GC_AXIS_PAUSE_BUTTON.
	 */
	private void sendPauseToGame() {
		if (GCGamePad.sendInput(GC_AXIS_PAUSE_BUTTON, 1)) {
			final Timer timer = new Timer("PauseButtonReleaseTimer", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					GCGamePad.sendInput(GC_AXIS_PAUSE_BUTTON, 0);
				}
			}, 100);
		}
	}

    //画面タッチ時の処理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first touch after a layout change repositions the d-pad, then every touch goes to
		// StreamingUiControl, which posts its input through mHandler; the event is always
		// consumed.
		if(changeContext == true) {
			changeContext = false;
			FocusChange();
		}
		StreamingUiControl.onTouchEvent( mHandler, event, showGamepad );
		return true;
	}

	public void onNewApplicationMessage(byte[] msg, int len) {

		// Zero-length messages return at once; no other handling follows.
		if (len == 0) {
			return;
		}
	}

	/**
	 * Calls onPause directly, which pauses input and audio and arms the idle timer without a real
	 * lifecycle change.
	 */
	class StopSessionBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("StopSessionBroadcastReceiver#onReceive(Streaming)");
			onPause();
		}
	};
	/**
	 * Calls onResume directly, which rebuilds the gamepad and may restart the session if none is
	 * running.
	 */
	class ResumeSessionBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("ResumeSessionBroadcastReceiver#onReceive(Streaming)");
			onResume();
		}
	};

	// ゲームパッドとレンダラーを重ねて表示するレイアウト
	private class GamepadViewGroup extends FrameLayout {
		/**
		 * FrameLayout that stacks the renderer under the gamepad overlay in the order the views
		 * are added; onLayout only delegates.
		 */
		public GamepadViewGroup(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
		}

	}

}
