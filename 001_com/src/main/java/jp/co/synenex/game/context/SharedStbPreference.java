/*
 * Lazily created singleton around a private preferences file named after the application package
 * plus the class name; it stores only the streaming token. Creating the instance in getInstance
 * also opens the file that every accessor uses.
 */
package jp.co.synenex.game.context;

import android.content.Context;
import android.content.SharedPreferences;

import jp.ralrerio.app.SharedApplication;
import jp.ralrerio.util.ApplicationInfo;
import jp.ralrerio.util.Log;

/**
 * stbで使用するプリファレンスの値を設定する
 * 
 *
 */
public class SharedStbPreference {

	private static final String STREAMING_TOKEN = "streaming_token";

	private static SharedStbPreference instance;
	private static SharedPreferences sharedPreferences;
	
	private SharedStbPreference() {
	}
	
	public static SharedStbPreference getInstance() {
		if (instance == null) {
			instance = new SharedStbPreference();
			String key = ApplicationInfo.getApplicationPackageName() + "." + SharedStbPreference.class.getSimpleName();
			sharedPreferences = SharedApplication.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE);
		}
		return instance;
	}
	
	/**
	 * ストリーミングトークンを取得する。
	 * 
	 * @return
	 */
	public String getStreamingToken() {
		// Null when no token has been saved or after it was removed.
		return sharedPreferences.getString(STREAMING_TOKEN, null);
	}

	/**
	 * ストリーミングトークンを設定する。
	 * 
	 * @param token
	 */
	public void setStreamingToken(String token) {

		// Null or whitespace-only tokens are ignored and any stored token stays; use
		// removeStreamingToken to clear it.
		if ((token == null) || (token.trim().equals(""))) {
			Log.d("empty streamingToken");
			return;
		}

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(STREAMING_TOKEN, token);
		// commit writes synchronously before returning, unlike apply.
		editor.commit();
	}
	
	public void removeStreamingToken() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(STREAMING_TOKEN);
		editor.commit();
	}

}
