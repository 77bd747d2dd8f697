/*
 * Settings screen shown during a controller session: it lists link preferences that open web
 * pages, shows the app version, and offers a way back to the game and an end-game button. Each
 * exit from this class goes through transition, which starts the next activity and finishes this
 * one. The two transit flags are set just before the app's own navigations so that onUserLeaveHint
 * can tell those apart from the user leaving the app. Only in that last case does it send the two
 * stop-session broadcasts and fall back to ModeSelectActivity.
 */
package jp.co.synenex.game.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.its.mytvnet.R;

import java.util.HashMap;
import java.util.Map;

import jp.ralrerio.util.ApplicationInfo;

public class ControllerModePreferenceActivity extends PreferenceActivity
		implements Preference.OnPreferenceClickListener, View.OnClickListener {

	/**
	 * Id of the managed end-game dialog; showDialog hands it to onCreateDialog the first time, and
	 * the activity reuses the built dialog after that.
	 */
	private static final int END_GAME_DIALOG = 1;

	protected static final String PREFERENCE_KEY_VIBRATION = "controller_vibration_checkbox_key";

	/**
	 * Set by backToGame before leaving for ControllerModeActivity; onUserLeaveHint reads it and
	 * clears it.
	 */
	private boolean transitToGameActivity;
	/**
	 * Set by onPreferenceClick before the web view opens; onUserLeaveHint handles it like
	 * transitToGameActivity.
	 */
	private boolean transitToWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.controller_preference_listview, null);

		this.setContentView(layout);
		// Loads the preference hierarchy; the findPreference calls below return entries only after
		// this.
		addPreferencesFromResource(R.xml.controller_preference);

		// タイトルバービューのラベルを設定
		TextView titleBarLabelTextView = (TextView) this
				.findViewById(R.id.title_bar_label_text);
		titleBarLabelTextView
				.setText(R.string.controller_preference_titlebar_label);

		// タイトルバーの右側ボタンを非表示にする
		Button titleBarRightButton = (Button) this
				.findViewById(R.id.title_bar_right_button);
		titleBarRightButton.setVisibility(View.GONE);

		// タイトルバーの左側ボタンを設定
		Button titleBarLeftButton = (Button) this
				.findViewById(R.id.title_bar_left_button);
		titleBarLeftButton
				.setText(R.string.controller_preference_back_button_label);
		titleBarLeftButton.setBackgroundResource(R.drawable.setting_01_selector);
		titleBarLeftButton.setOnClickListener(this);

		// The map is already filled here, because instance field initializers run when the
		// activity is constructed, before onCreate. Each key must name a preference in the loaded
		// XML.
		for (Map.Entry<String, String> entry : this.linkPreferenceKeyUrlMap
				.entrySet()) {
			Preference preference = this.findPreference(entry.getKey());

			preference.setOnPreferenceClickListener(this);
		}

		// ゲーム終了ボタンを設定
		Button endGameButton = (Button) this
				.findViewById(R.id.controller_preference_end_game_button);
		endGameButton.setOnClickListener(this);

		// The summary shows the installed version name, looked up by this app's package name.
		Preference preference = this
				.findPreference(PREFERENCE_KEY_VERSION);
		preference.setSummary(ApplicationInfo.getAppVersionName(ApplicationInfo
				.getApplicationPackageName()));

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		layout.setKeepScreenOn(true);
	}

	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// If neither flag is set, the app did not start this navigation itself, so the stop
		// broadcasts are sent and the screen falls back to mode selection. Otherwise the flags are
		// only cleared for next time.
		if (!transitToGameActivity & !transitToWebView) {
			// Stop requests for the controller session and the streaming session;
			// ModeSelectActivity.onResume sends the same pair.
			String[] actions = { "jp.co.plala.game.stopControllerSession",
					"jp.co.sqex.game.ff13.stopStreamingSession" };
			for (String action : actions) {
				sendBroadcast(new Intent(action));
			}
			transition(new Intent(getApplicationContext(),
					ModeSelectActivity.class));
		} else {
			this.transitToGameActivity = false;
			this.transitToWebView = false;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is consumed and turned into a return to the game. All other
		// events, including the Back key-up, get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				this.backToGame();

				// コンシュームする
				return true;
			}
		}

		// スーパーの実装に任せる
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.controller_preference_end_game_button:
			this.showDialog(END_GAME_DIALOG);
			break;
		case R.id.title_bar_left_button:
			this.backToGame();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.preference.Preference.OnPreferenceClickListener#onPreferenceClick
	 * (android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();

		// The click listener was registered only for the map's keys in onCreate, so this lookup
		// finds a URL.
		String urlStr = this.linkPreferenceKeyUrlMap.get(key);

		// Set before transition so that onUserLeaveHint does not treat opening the web view as
		// leaving the app.
		this.transitToWebView = true;

		// WebViewActivityを表示する
		Intent intent = new Intent(this.getApplicationContext(),
				WebViewContainerActivity.class);
		// 表示するURLをIntentに追加
		intent.putExtra("intent_key_open_url", urlStr);
		// 戻る際の画面遷移指定のためこのアクティビティのクラスを追加
		intent.putExtra("intent_key_back_activity",
				this.getClass());

		this.transition(intent);

		return true;
	}

	/**
	 * ゲーム画面に戻ります
	 */
	private void backToGame() {
		// Set before the transition for the same reason as in onPreferenceClick.
		this.transitToGameActivity = true;
		Intent controllerModeIntent = new Intent(
				this.getApplicationContext(), ControllerModeActivity.class);
		controllerModeIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		// ゲーム画面へ遷移
		this.transition(controllerModeIntent);
	}

	/**
	 * 指定のインテントで画面遷移します
	 * 
	 * @param intent
	 */
	private void transition(Intent intent) {

		// Calling finish right after startActivity removes this screen from the back stack, so
		// Back on the next screen does not return here.
		this.startActivity(intent);

		// この画面を終了する
		this.finish();
	}

	/**
	 * Maps each link preference key to the page it opens. onCreate registers a click listener for
	 * every key, and onPreferenceClick reads the URL back. The map is filled by an instance
	 * initializer of an anonymous subclass, which is why it has a serialVersionUID.
	 */
	private HashMap<String, String> linkPreferenceKeyUrlMap = new HashMap<String, String>() {

		/**
		 * シリアルバージョン
		 */
		private static final long serialVersionUID = 1L;

		{
			put(PREFERENCE_KEY_LINK_ABOUT_HIKARI_TV,
					WebViewContainerActivity.URL_ABOUT_HIKARI_TV_GAME);
			put(PREFERENCE_KEY_LINK_HELP, WebViewContainerActivity.URL_HELP);
			put(PREFERENCE_KEY_LINK_INQUIRY,
					WebViewContainerActivity.URL_INQUIRY);
			put(PREFERENCE_KEY_LINK_PRIVACY_POLICY,
					WebViewContainerActivity.URL_PRIVACY_POLICY);
			put(PREFERENCE_KEY_LINK_SERVICE_POLICY,
					WebViewContainerActivity.URL_SERVICE_POLICY);
			put(PREFERENCE_KEY_LINK_SPECIFIED_COMMERCIAL_TRANSACTION_ACT,
					WebViewContainerActivity.URL_SPECIFIED_COMMERCIAL_TRANSACTION_ACT);
		}
	};

	/**
	 * 使い方設定キー
	 */
	private static final String PREFERENCE_KEY_LINK_HELP = "controller_preference_link_help";
	/**
	 * お問い合わせ設定キー
	 */
	private static final String PREFERENCE_KEY_LINK_INQUIRY = "controller_preference_link_inquiry";
	/**
	 * サービス利用規約設定キー
	 */
	private static final String PREFERENCE_KEY_LINK_SERVICE_POLICY = "controller_preference_link_service_policy";
	/**
	 * プライバシーポリシー設定キー
	 */
	private static final String PREFERENCE_KEY_LINK_PRIVACY_POLICY = "controller_preference_link_privacy_policy";
	/**
	 * 特定商取引法に基づく表示設定キー
	 */
	private static final String PREFERENCE_KEY_LINK_SPECIFIED_COMMERCIAL_TRANSACTION_ACT = "controller_preference_link_specified_commercial_transaction_act";
	/**
	 * ひかりTVゲーム紹介設定キー
	 */
	private static final String PREFERENCE_KEY_LINK_ABOUT_HIKARI_TV = "controller_preference_link_about_hikari_tv";
	/**
	 * アプリバージョン設定キー
	 */
	private static final String PREFERENCE_KEY_VERSION = "controller_preference_version";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */

	@Override
	protected Dialog onCreateDialog(int id) {

		// For an id other than END_GAME_DIALOG the switch sets nothing, and an empty dialog is
		// returned.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case END_GAME_DIALOG:
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.controller_preference_end_game_dialog_header);
			builder.setMessage(R.string.controller_preference_end_game_dialog_message);
			builder.setPositiveButton(R.string.general_yes,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Yes leaves for ModeSelectActivity, whose onResume sends the
							// stop-session broadcasts.
							Intent intent = new Intent(
									getApplicationContext(),
									ModeSelectActivity.class);
							transition(intent);
						}
					});

			builder.setNegativeButton(R.string.general_no,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			// Cancelling with Back or an outside touch only dismisses the dialog, the same as No.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});

			break;
		}

		return builder.create();
	}

}
