/*
 * Static lookups of the running application's package name and of an installed package's version
 * code, version name or PackageInfo, all through the application's PackageManager.
 */
package jp.ralrerio.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jp.ralrerio.app.SharedApplication;

/**
 * アプリケーション情報.
 */
public class ApplicationInfo {

	/**
	 * private.
	 */
	private ApplicationInfo() {
		// private.
	}

	/**
	 * ApplicationのPackage名を取得.
	 *
	 * @return Package名
	 */
	public static String getApplicationPackageName() {
		return SharedApplication.getInstance().getPackageName();
	}

    /**
     * バージョンコードを取得する.
     *
     * @param packageName Packageのname
     * @return バージョンコード
     */
    public static int getAppVersionCode(String packageName) {
        // An unknown package yields 0, because getPackageInfo returns null for it.
        int result = 0;
        PackageInfo packageInfo = getPackageInfo(packageName);
        if (packageInfo != null) {
            result = packageInfo.versionCode;
        }
        return result;
    }

    /**
     * バージョン名を取得する.
     *
     * @param packageName Packageのname
     * @return バージョン名
     */
    public static String getAppVersionName(String packageName) {
        // An unknown package yields null.
        String version = null;
        PackageInfo packageInfo = getPackageInfo(packageName);
        if (packageInfo != null) {
            version = packageInfo.versionName;
        }
        return version;
    }

    /**
     * Package Info の取得.
     *
     * @param packageName Packageのname
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // GET_META_DATA also fills in the package's meta-data. A package that is not installed
            // raises NameNotFoundException, which is logged and becomes a null result instead of
            // an exception.
            packageInfo = SharedApplication.getInstance().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.stackTrace(e);
        }
        return packageInfo;
    }
}
