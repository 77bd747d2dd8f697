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
}
