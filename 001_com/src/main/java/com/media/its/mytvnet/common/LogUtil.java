package com.media.its.mytvnet.common;

import android.util.Log;

public class LogUtil {
	
	
	public static void logInfo(String tag, String message) {
	}
	
	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}
	
	public static void logDebug(String tag, String message) {
	}
	
	public static void logErrorWithException(String tag, String message, Exception e) {
		Log.e(tag, message, e);
	}

	/** Short names used by the screens: log and info are logInfo, debug is logDebug, error is logError. */
	public static void log(String tag, String message) {
		logInfo(tag, message);
	}

	public static void info(String tag, String message) {
		logInfo(tag, message);
	}

	public static void debug(String tag, String message) {
		logDebug(tag, message);
	}

	public static void error(String tag, String message) {
		logError(tag, message);
	}
}
