/*
 * Looks up error titles and messages for each service and status in the app's string resources,
 * building the resource name at run time. When no such resource exists, it falls back to the
 * common error title or message.
 */
package jp.co.synenex.game.context;

import android.content.Context;
import android.content.res.Resources;

import com.media.its.mytvnet.R;

import jp.ralrerio.app.SharedApplication;
import jp.ralrerio.util.ApplicationInfo;

public class ErrorCodeManager {

	/** 共通エラーメッセージ */
	private static final int COMMON_ERROR_MESSAGE_ID = R.string.error_message_common;

	/** 共通エラータイトル */
	private static final int COMMON_ERROR_TITLE_ID = R.string.error_message_common_title;
	
	private static final String ERROR_RESOURCE_NAME_PREFIX = "error_message";

	private static final String RESOURCE_TYPE = "string";

	public static String getErrorMessage(String serviceId, String statusCode) {
		// For service "A" and status "123" the looked-up name is "error_message.A.123", and the
		// title uses "error_message.A.123.title".
		String message = getStringByResourceName(makeResourceName(serviceId, statusCode).toString());
		if (message == null) {
			return getCommonErrorMessage();
		}
		return message;
	}
	
	public static String getErrorTitle(String serviceId, String statusCode) {
		String message = getStringByResourceName(makeTitleResourceName(serviceId, statusCode).toString());
		if (message == null) {
			return getCommonErrorTitle();
		}
		return message;
	}
	
	private static String getStringByResourceName(String resourceName) {
		Context context = SharedApplication.getInstance();
		Resources resource = context.getResources();
		// getIdentifier returns 0 for an unknown name, getString(0) then throws NotFoundException,
		// and that is turned into null here.
		int resourceId = resource.getIdentifier(resourceName, RESOURCE_TYPE, ApplicationInfo.getApplicationPackageName());
		try {
			return context.getString(resourceId);
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	public static String getCommonErrorTitle() {
		return SharedApplication.getInstance().getString(COMMON_ERROR_TITLE_ID);
	}
	
	public static String getCommonErrorMessage() {
		return SharedApplication.getInstance().getString(COMMON_ERROR_MESSAGE_ID);
	}
	
	private static StringBuilder makeResourceName(String serviceId, String statusCode) {
		return new StringBuilder(ERROR_RESOURCE_NAME_PREFIX)
		.append(".")
		.append(serviceId)
		.append(".")
		.append(statusCode);
	}
	
	private static StringBuilder makeTitleResourceName(String serviceId, String statusCode) {
		// Copies the message name and appends the suffix, so both names share one format.
		return new StringBuilder(makeResourceName(serviceId, statusCode))
		.append(".")
		.append("title");
	}
}
