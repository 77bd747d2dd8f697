/*
 * Reads the device's line-1 phone number from the telephony service.
 */
package jp.ralrerio.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import jp.ralrerio.app.SharedApplication;

/**
 * デバイス情報.
 */
public class DeviceInfo {

	/**
	 * private.
	 */
	private DeviceInfo() {
	    // private
	}

	/**
	 * 接続端末の電話番号を取得。
	 * @return 電話番号
	 */
	public static String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) SharedApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String mPhoneNumber = null;
		if (tm != null) {
			mPhoneNumber = tm.getLine1Number();
			// An empty string is turned into null, so callers need only a null check for a missing
			// number.
			if (mPhoneNumber != null && mPhoneNumber.isEmpty()) {
				mPhoneNumber = null;
			}
		}
		return mPhoneNumber;
	}

}
