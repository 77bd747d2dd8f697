/*
 * Entry screen that starts either streaming mode or controller mode, and pairs this device with a
 * session by code. The pairing state lives in static fields, and mSession_code and mServerNo are
 * also saved in the default SharedPreferences, so it outlasts a single instance of this activity.
 * For a new pairing, the 8-digit code is deciphered by PairingCode into a server selector. That
 * selector is mapped through SERVER_NO_TABLE to an index into SERVER_PATH and checked with
 * GCPairingCodeAPI. startPairing saves a session and connects through GCClientAPI, and startclient
 * opens the mode screen chosen by selectMode. UI work in startPairing and multipleErrordisp is
 * posted through mHandler, which onCreate binds to the main thread.
 */
package jp.co.synenex.game.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.media.its.mytvnet.R;

import jp.co.synenex.game.api.GCClientAPI;
import jp.co.synenex.game.api.GCPairingCodeAPI;
import jp.co.synenex.game.app.MyFragmentActivity;
import jp.co.synenex.game.context.SharedStbPreference;
import jp.ralrerio.app.MyDialogFragment;
import jp.ralrerio.app.PairingCode;
import jp.ralrerio.util.Log;

public class ModeSelectActivity extends MyFragmentActivity implements
		View.OnClickListener {

	/**
	 * Saved session code; when it is absent or empty, the screen is in code-entry state.
	 */
	protected static final String PREFERENCE_KEY_SESSION = "select_mode_session_key";
	/**
	 * Saved index into SERVER_PATH rather than the raw deciphered selector, so a later reconnect
	 * reaches the same server.
	 */
	protected static final String PREFERENCE_KEY_URLNO = "select_mode_urlno_key";
	/** Setting: a portal base URL (e.g. a stand-in on 127.0.0.1) used in place of SERVER_PATH and STREAMINGSERVER_PATH. */
	protected static final String PREFERENCE_KEY_PORTAL = "select_mode_portal_key";
	private static final String TAG = "modeselect";
	private static final String USER_NAME = "sampleuser01";
	private static final String OPERATOR = "mars";
	private static final String CLIENT_PROFILE = "android";
	private static final String NETWORKBANDWIDTHKBPS = "7000";
	private static final String TVHDMIDISPLAYMODE = "1080I60";
	/**
	 * Not final: onCreate overwrites every entry with the saved portal URL when there is one.
	 * Because the field is static, that override lasts for the rest of the process.
	 */
	private static String[] SERVER_PATH = {
			"https://testlab.example:8443",
			"https://dummy/",
			"https://phone.example:8443"};

	/**
	 * Position i holds the deciphered selector that maps to SERVER_PATH[i]. For example, a
	 * selector of 9 is found at position 2 and picks the third server entry. This table must stay
	 * the same length as SERVER_PATH.
	 */
	private static int[] SERVER_NO_TABLE = {0,5,9};

	private static String STREAMINGSERVER_PATH = "https://streaming.example:8443";
	/**
	 * This template and STREAMING_PATH both end with '&', so onClick can append the timestamp
	 * parameter directly.
	 */
	private static final String CONTROLLER_PATH = "/portaluserdb/backendAPI.php?method=getActiveSessions&householdId=%s&deviceId=%s&type=xml&";
	private static final String STREAMING_PATH = "/portaluserdb/backendAPI.php?method=launchPortal&householdId=%s&deviceId=%s&firmwareVersion=hoge&operator=%s&clientIpAddress=203.0.113.10&clientProfileBase=%s&networkBandwidthKbps=%s&tvHdmiDisplayMode=%s&type=xml&";
	/**
	 * Filled with the parsed integer, so leading zeros of the typed code are dropped: input
	 * 01234567 is sent as 1234567.
	 */
	private static final String CHECKPAIRINGCODE_PATH = "/launchportal/virtualGamepad/checkPairingCode.php?pairingCode=%s";
	private static final String VIRTUALGAMEPADCONNECT_PATH = "/launchportal/virtualGamepad/VirtualGamepadConnect.php?accessToken=%s";
	// プログレスダイアログ
	ProgressDialog pd;

	/**
	 * True while no session is saved, so the login button submits the typed code. False makes the
	 * login button reconnect with the saved session.
	 */
	private boolean selectMode_controller_mode = false;

	/**
	 * Static, so the latest client, mode and session carry over to a new instance of this
	 * activity.
	 */
	private static GCClientAPI mGCClientThread;
	/**
	 * 0 for streaming and 1 for controller; startclient reads it to choose the next activity.
	 */
	private static int selectMode;
	private static String mSession_code = "";

	/**
	 * -1 means no server is chosen; any other value is an index into SERVER_PATH.
	 */
	private static int mServerNo = -1;

	private static GCPairingCodeAPI mGCPairingCode;

	private static PairingCode mPairing;
	ConnectivityManager cm;

	Handler mHandler;

	/**
	 * Non-null while an error dialog is pending or shown; multipleErrordisp ignores new errors
	 * until OK or cancel resets it.
	 */
	AlertDialog.Builder multipleErrorBuilder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_mode_select);

		// Shared spinner: shown while a login request runs, and dismissed by the error paths, by
		// multipleErrordisp and by onResume.
		this.pd = new ProgressDialog(this);
		this.pd.setMessage("Loading...");
		this.pd.setCanceledOnTouchOutside(false);
		this.pd.setCancelable(false);
		this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);


		cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		// タイトルバービューのラベルを設定
		TextView titleBarLabelTextView = (TextView) this
				.findViewById(R.id.title_bar_label_text);
		titleBarLabelTextView
				.setText(R.string.mode_select_title_label);

		// タイトルバーの右側ボタンを非表示にする
		Button titleBarRightButton = (Button) this
				.findViewById(R.id.title_bar_right_button);
		titleBarRightButton.setVisibility(View.GONE);

		// タイトルバーの左側ボタンを非表示にする
		Button titleBarLeftButton = (Button) this
				.findViewById(R.id.title_bar_left_button);
		titleBarLeftButton
				.setVisibility(View.GONE);

		mPairing = new PairingCode();

		SharedPreferences pairing = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Restores the saved pairing; with no saved session, the code-entry state below is used.
		mServerNo = pairing.getInt(PREFERENCE_KEY_URLNO, -1);
		mSession_code = pairing.getString(PREFERENCE_KEY_SESSION, "");
		String portal = pairing.getString(PREFERENCE_KEY_PORTAL, null);
		// A saved portal replaces every server entry, so requests go to it whichever index a code
		// or the saved setting selects.
		if (portal != null) {
			java.util.Arrays.fill(SERVER_PATH, portal);
			STREAMINGSERVER_PATH = portal;
		}

		if(mSession_code == ""){
			selectMode_controller_mode = true;
			((Button) findViewById(R.id.mode_select_logout_button)).setVisibility(View.INVISIBLE);
			((Button) findViewById(R.id.mode_select_login_button)).setText("OK");
			((EditText) findViewById(R.id.mode_select_session_text)).setVisibility(View.VISIBLE);
		}
		else{
			selectMode_controller_mode = false;
			((EditText) findViewById(R.id.mode_select_session_text)).setVisibility(View.INVISIBLE);
		}



		int[] views = { R.id.mode_select_login_button,
				R.id.mode_select_logout_button, R.id.mode_select_start_game_button,
				R.id.mode_select_use_as_controller_button,
				R.id.mode_select_exit_button};

		for (int viewId : views) {
			Button button = (Button) this.findViewById(viewId);
			button.setOnClickListener(this);
		}

		mHandler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time this screen comes to the front, any running controller or streaming session is
		// told to stop, matching the broadcasts in ControllerModePreferenceActivity.
		String[] actions = { "jp.co.plala.game.stopControllerSession",
				"jp.co.sqex.game.ff13.stopStreamingSession" };
		for (String action : actions) {
			sendBroadcast(new Intent(action));
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Log.stackTrace(e);
		}
		pd.dismiss();
	}

	/**
	 * With no active network, this dismisses the spinner, shows an error dialog and returns false,
	 * so the caller's case breaks out.
	 */
	private boolean isNetworkAvailable(){
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    if(info == null){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(ModeSelectActivity.this);
			//ダイアログの設定
			builder.setTitle(R.string.login_error_dialog_header);
			builder.setMessage(R.string.mode_select_no_connection);
			builder.setIcon(android.R.drawable.ic_dialog_alert); //アイコン設定
			builder.setPositiveButton( R.string.general_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			//ダイアログの作成
			AlertDialog dialog = builder.create();
			//ダイアログの表示
			pd.dismiss();
			dialog.show();
			return false;
	    }
	    return true;
	}

	@Override
	public void onClick(View v) {
		// The timestamp goes into the request URL, so each request differs from the one before.
		long timestamp = System.currentTimeMillis();
		switch (v.getId()){
		case R.id.mode_select_start_game_button:
			selectMode = 0;
			mGCClientThread = new GCClientAPI(this);
			//httpリクエスト用のURL設定//
			String path = STREAMINGSERVER_PATH + String.format(STREAMING_PATH,USER_NAME,USER_NAME,OPERATOR,CLIENT_PROFILE,NETWORKBANDWIDTHKBPS,TVHDMIDISPLAYMODE);
			path += "timestamp=" + timestamp;
			Log.d("gcclient", path);
			mGCClientThread.setStartData(path);
			mGCClientThread.start();
			break;
		case R.id.mode_select_use_as_controller_button:
			if (!isNetworkAvailable()) break;
			selectMode = 1;
			mGCClientThread = new GCClientAPI(this);
			//httpリクエスト用のURL設定//
			String path2 = SERVER_PATH[0] + String.format(CONTROLLER_PATH,USER_NAME,USER_NAME);
			path2 += "timestamp=" + timestamp;
			Log.d("gcclient", path2);
			mGCClientThread.setStartData(path2);
			mGCClientThread.start();
			break;
		case R.id.mode_select_exit_button:
			//MyDialogFragment.Builderインスタンスを作成する
			MyDialogFragment.Builder builder = null;
			builder = new MyDialogFragment.Builder();
			//ダイアログの設定
			builder.setTitle(R.string.mode_select_logout_dialog_header);
			builder.setMessage(R.string.mode_select_logout_dialog_message);
			builder.setIcon(android.R.drawable.ic_dialog_alert); //アイコン設定
			builder.setPositiveText(R.string.general_yes);
			builder.setNegativeText(R.string.general_no);
			// Only Yes logs out; No or cancelling leaves the screen as it is.
			builder.setCallback(new MyDialogFragment.DialogFragmentCallback() {

				@Override
				public void onDialogClicked(String tag, Bundle data, int which,
						boolean isChecked) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						logout();
					}
				}
				@Override
				public void onDialogCancelled(String tag, Bundle data) {
				}
			});
			//ダイアログの作成
			MyDialogFragment dialog = builder.create();
			//ダイアログの表示
			dialog.show(getSupportFragmentManager(), "dialog");

			break;
		case R.id.mode_select_logout_button:
			SharedPreferences pairing = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

			SharedPreferences.Editor e = pairing.edit();

			// Clears both saved keys; commit writes them synchronously before the UI goes back to
			// code entry.
			e.remove(PREFERENCE_KEY_SESSION);
			e.remove(PREFERENCE_KEY_URLNO);

			e.commit();

			((Button) findViewById(R.id.mode_select_logout_button)).setVisibility(View.INVISIBLE);
			// The static state is reset to match the now empty preferences.
			mServerNo = -1;
			selectMode_controller_mode = true;
			mSession_code = "";

			EditText sessionEdittext = (EditText) findViewById(R.id.mode_select_session_text);

			sessionEdittext.setText("");
			sessionEdittext.setVisibility(View.VISIBLE);

			((Button) findViewById(R.id.mode_select_login_button)).setText("OK");

			break;
		case R.id.mode_select_login_button:
			if (!isNetworkAvailable()) break;
			selectMode = 1;
			EditText login_session_field = (EditText) findViewById(R.id.mode_select_session_text);
			String sessionCode = login_session_field.getText().toString();
			// Any input that is not exactly 8 characters goes here. Once paired the field is
			// hidden, so it is normally empty. When paired this reconnects with the saved session;
			// in code-entry state it shows a session error.
			if(sessionCode.isEmpty() || sessionCode.length() != 8){
				if(!selectMode_controller_mode){
					// Reconnect path: mServerNo and mSession_code come from the saved preferences
					// or from the last pairing.
					String path3 = SERVER_PATH[mServerNo] + String.format(VIRTUALGAMEPADCONNECT_PATH, mSession_code);
					pd.show();
					Log.d("gcclient", path3);
					mGCClientThread = new GCClientAPI(this);
					mGCClientThread.setStartData(path3);
					mGCClientThread.start();
					break;
				}
				else{
					AlertDialog.Builder err_builder = new AlertDialog.Builder(ModeSelectActivity.this);
					//ダイアログの設定
					err_builder.setTitle(R.string.login_error_dialog_header);
					err_builder.setMessage(R.string.mode_select_session_error);
					err_builder.setIcon(android.R.drawable.ic_dialog_alert); //アイコン設定
					err_builder.setPositiveButton( R.string.general_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					//ダイアログの作成
					AlertDialog err_dialog = err_builder.create();
					//ダイアログの表示
					err_dialog.show();
					break;
				}

			}

			int sessionNo = Integer.parseInt(sessionCode);
			pd.show();

			mPairing.decipherPairingCode(sessionNo, true);
			int urlNo = mPairing.getDecipheredUrlSelector();

			// A negative selector is treated as an invalid code, and the spinner is replaced by an
			// error dialog.
			if(urlNo < 0){
				AlertDialog.Builder err_builder = new AlertDialog.Builder(ModeSelectActivity.this);
				//ダイアログの設定
				err_builder.setTitle(R.string.login_error_dialog_header);
				err_builder.setMessage(R.string.mode_select_session_error);
				err_builder.setIcon(android.R.drawable.ic_dialog_alert); //アイコン設定
				err_builder.setPositiveButton( R.string.general_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				//ダイアログの作成
				AlertDialog err_dialog = err_builder.create();
				//ダイアログの表示
				pd.dismiss();
				err_dialog.show();
				break;
			}


			// Linear search of SERVER_NO_TABLE. For example, selector 5 sets mServerNo to 1. A
			// selector missing from the table leaves -1, which shows the session error below.
			mServerNo = -1;

			for(int i = 0; i< SERVER_NO_TABLE.length; i++){
				if(SERVER_NO_TABLE[i] == urlNo){
					mServerNo = i;
					break;
				}
			}

			if(mServerNo < 0){
				AlertDialog.Builder err_builder = new AlertDialog.Builder(ModeSelectActivity.this);
				//ダイアログの設定
				err_builder.setTitle(R.string.login_error_dialog_header);
				err_builder.setMessage(R.string.mode_select_session_error);
				err_builder.setIcon(android.R.drawable.ic_dialog_alert); //アイコン設定
				err_builder.setPositiveButton( R.string.general_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				//ダイアログの作成
				AlertDialog err_dialog = err_builder.create();
				//ダイアログの表示
				pd.dismiss();
				err_dialog.show();
				break;
			}

			// mServerNo now holds the index found above; startPairing reads it and saves it.
			String path4 = SERVER_PATH[mServerNo] + String.format(CHECKPAIRINGCODE_PATH, sessionNo);
			mGCPairingCode = new GCPairingCodeAPI(this);
			mGCPairingCode.setStartData(path4);
			mGCPairingCode.start();

			Log.d("gcclient", path4);

			break;
		}
	}

	/**
	 * Records the session code at once. On the main thread it then switches the UI to paired state
	 * and saves the session and mServerNo. Only after that commit does it start the connect
	 * request on SERVER_PATH[mServerNo]. It expects mServerNo to be set already, as the code-login
	 * path does.
	 */
	public void startPairing(String session_code){

		mSession_code = session_code;

		mGCClientThread = new GCClientAPI(this);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences pairing = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				selectMode_controller_mode = false;
				((EditText) findViewById(R.id.mode_select_session_text)).setVisibility(View.INVISIBLE);
				((Button) findViewById(R.id.mode_select_logout_button)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.mode_select_login_button)).setText("Controller");

				// SharedPreferences.Editorの取得
				SharedPreferences.Editor e = pairing.edit();

				// セッション情報を保存
				e.putString(PREFERENCE_KEY_SESSION,mSession_code);
				// Saving the index rather than the selector lets a restart reconnect without
				// deciphering the code again.
				e.putInt(PREFERENCE_KEY_URLNO,mServerNo);

				e.commit();

				String path3 = SERVER_PATH[mServerNo] + String.format(VIRTUALGAMEPADCONNECT_PATH, mSession_code);
				//httpリクエスト用のURL設定//
				mGCClientThread.setStartData(path3);
				mGCClientThread.start();

			}

		});

	}

	/**
	 * Opens StreamingModeActivity when selectMode is 0 and ControllerModeActivity for any other
	 * value. It passes host, port, token and launch time as extras, then finishes this screen.
	 */
	public void startclient(final String _hostname,final int _port, final String _token){

		Intent intent = new Intent();
		if(selectMode == 0){
			intent.setClass(this, StreamingModeActivity.class);
		}
		else{
			intent.setClass(this, ControllerModeActivity.class);
		}

		long starttime = System.currentTimeMillis();

		intent.putExtra("hostname",_hostname);
		intent.putExtra("port",_port);
		intent.putExtra("securitytoken",_token);

		intent.putExtra("starttime",starttime);

		Log.d(TAG, "start client  " + _hostname + ":" + _port);

		// CLEAR_TOP removes any activities above an existing instance of the target in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
		finish();

	}

	/**
	 * Shows one error dialog at a time, and does nothing while one is pending. The builder gets
	 * its title and message on the caller's thread. The buttons, spinner dismissal and show are
	 * posted to the main thread.
	 */
	public void multipleErrordisp(final String type){

		if(multipleErrorBuilder == null){

			multipleErrorBuilder = new AlertDialog.Builder(ModeSelectActivity.this);

			multipleErrorBuilder.setTitle(R.string.login_error_dialog_header);
			multipleErrorBuilder.setIcon(android.R.drawable.ic_dialog_alert); //アイコン設定

			if(type == "no_connection"){
				multipleErrorBuilder.setMessage(R.string.mode_select_no_connection);
			}
			else if(type == "session_error"){
				multipleErrorBuilder.setMessage(R.string.mode_select_session_error);
			}
			else if(type == "network_error"){
				multipleErrorBuilder.setMessage(R.string.mode_select_network_error);
			}
			else if(type == "unreachable_error"){
				multipleErrorBuilder.setMessage(R.string.mode_select_unreachable_error);
			}
			else if(type == "unknown_server"){
				multipleErrorBuilder.setMessage(R.string.mode_select_unknown_server);
			}
			else if(type == "unknown_response"){
				multipleErrorBuilder.setMessage(R.string.mode_select_unknown_response);
			}
			else if(type == "portal_error"){
				multipleErrorBuilder.setMessage(R.string.mode_select_portal_error);
			}



			mHandler.post(new Runnable() {

					@Override
					public void run() {
						multipleErrorBuilder.setPositiveButton( R.string.general_yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Clearing the builder on OK or cancel lets the next error be
								// shown.
								multipleErrorBuilder = null;
							}
						});
						multipleErrorBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								multipleErrorBuilder = null;
							}
						});
						//ダイアログの表示
						pd.dismiss();
						multipleErrorBuilder.create().show();
					}

			});

		}


	}

	/*
	 * (non-Javadoc)
	 *
	 * @see jp.co.synenex.game.app.MyFragmentActivity#onPressBackKey()
	 */
	@Override
	public void onPressBackKey() {
		// Exit confirmation: OK moves the whole task to the back without finishing this activity.
		MyDialogFragment.Builder builder = null;
		builder = new MyDialogFragment.Builder();
		// ダイアログの設定
		builder.setTitle(R.string.general_exit_application_dialog_header);
		builder.setMessage(R.string.general_exit_application_dialog_message);
		builder.setPositiveText(R.string.general_ok);
		builder.setNegativeText(R.string.general_cancel);
		builder.setCallback(new MyDialogFragment.DialogFragmentCallback() {

			@Override
			public void onDialogClicked(String tag, Bundle data, int which,
					boolean isChecked) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					moveTaskToBack(true);
				}
			}

			@Override
			public void onDialogCancelled(String tag, Bundle data) {
			}
		});
		// ダイアログの作成
		MyDialogFragment dialog = builder.create();
		// ダイアログの表示
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Removes the stored streaming token from SharedStbPreference and closes this screen; the
	 * saved pairing keys are kept.
	 */
	private void logout() {
		SharedStbPreference.getInstance().getStreamingToken();

		SharedStbPreference.getInstance().removeStreamingToken();
		finish();
	}

	/**
	 * Starts the next screen and finishes this one, so it is dropped from the back stack.
	 */
	private void transition(Intent intent) {

		this.startActivity(intent);

		// 本画面を終了する
		this.finish();
	}
}
