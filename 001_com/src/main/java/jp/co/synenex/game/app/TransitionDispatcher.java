/*
 * Chooses the first screen at launch from the startup Bundle and the stored streaming token, and
 * reports the choice through OnDispatcherListener. A game name or screen id in the Bundle leads
 * straight to StreamingModeActivity. Otherwise any token in the Bundle is saved first. A stored
 * token then makes the caller finish the decision after network access, while no token leads to
 * ModeSelectActivity.
 */
package jp.co.synenex.game.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import jp.co.synenex.game.activity.ModeSelectActivity;
import jp.co.synenex.game.activity.StreamingModeActivity;
import jp.co.synenex.game.context.SharedStbPreference;
import jp.ralrerio.app.SharedApplication;
import jp.ralrerio.util.Log;

/**
 * ゲームモード画面::
 * アクティビティ遷移制御を行う。
 * 
 */
public class TransitionDispatcher {

	public static final String START_GAME_NAME = "startGameName";
	public static final String START_SCREEN_ID = "startScreenId";
	public static final String TOKEN = "token";
	public static final String HOUSE_HOLD_ID = "hhId";
	
	private final Handler handler = new Handler();

	
	private OnDispatcherListener listener;

	// 通信時に使用するトークン。
	private String streamingToken;
	
	private Bundle startupParameters;
	
	/**
	 * ログイン時初期化処理
	 */
	public TransitionDispatcher(OnDispatcherListener listener) {
		// With no startup parameters, dispatch depends only on the stored token.
		this.listener = listener;
	}
	
	/**
	 * 普通の初期化処理
	 */
	public TransitionDispatcher(OnDispatcherListener listener, Bundle startupParameters)
	{
		this.listener = listener; 
		this.startupParameters = startupParameters;
	}
	
	
	/**
	 * ゲームモード遷移処理実行
	 */
	public void execute()
	{
		executeDispatcher();
	}
	
	private void executeDispatcher()
	{
		Log.d("executeDispatcher()");

		Intent intent = null;
		// A null or empty Bundle skips all parameter handling; the one-argument constructor leaves
		// it null.
		boolean exists_param = startupParameters != null && startupParameters.size() > 0;
		Context context = SharedApplication.getInstance().getApplicationContext();
		if (exists_param)
		{
			// 指定ゲームまたは画面が直接指定された場合に分岐する。
			String startGameName = startupParameters.getString(START_GAME_NAME);
			String startScreenId = startupParameters.getString(START_SCREEN_ID);
			// Either key is enough, and empty strings count as absent. For example, only
			// startScreenId "x" gives an Intent whose startGameName extra is null.
			if (hasParameter(startGameName) || hasParameter(startScreenId))
			{
				// ログインモード画面を飛ばして、画面遷移を行う
				Log.d("route", "遷移先決定:ストリーミングモード画面(ptn130)");
				intent = new Intent(context, StreamingModeActivity.class);
				intent.putExtra(START_GAME_NAME, startGameName);
				intent.putExtra(START_SCREEN_ID, startScreenId);
				intent.putExtra("restart_game", true);
				listener.onDispatcherEnd(intent);
				return;
			}
			String token = startupParameters.getString(TOKEN);
			if (hasParameter(token)) {
				// Saving before the read below means a token passed at launch, such as "abc", is
				// read back and leads to onPreNetworkAccess.
				SharedStbPreference.getInstance().setStreamingToken(token);
			}
		}

		// This also returns a token stored by an earlier run, so a launch with no parameters can
		// still skip the login screen.
		this.streamingToken = SharedStbPreference.getInstance().getStreamingToken();
		if (streamingToken != null)
		{
			// まだネットワークアクセスする可能性があるので、呼び出し元で遷移先を決定する
			listener.onPreNetworkAccess();
			// No Intent is delivered on this path, so the listener must pick the next screen
			// itself.
			return;
		}
		else
		{
			Log.d("route", "遷移先決定:ログイン画面(ptn110)");
			intent = new Intent(context, ModeSelectActivity.class);
			listener.onDispatcherEnd(intent);
		}
	}

	private boolean hasParameter(String parameter) {
		return parameter != null && !parameter.isEmpty();
	}

	
	/**
	 * Each execute call invokes exactly one of these two callbacks.
	 */
	public interface OnDispatcherListener {

		public void onDispatcherEnd(Intent intent);
		public void onPreNetworkAccess();
	}

}
