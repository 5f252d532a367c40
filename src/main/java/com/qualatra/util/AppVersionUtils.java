package com.qualatra.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionUtils {

	/**
	 * Return the current version's name of the app.
	 * 
	 * @return Return the current app's version name.
	 */
	public static String getVersionName(Context context) {
		// getPackageInfo2 returns null on failure, and this line then throws a
		// NullPointerException.
		String version = getPackageInfo2(context).versionName;
		// A missing version name comes back as the string "null".
		return (null == version) ? "null" : version;
	}

	/**
	 * Return the current version's code of the app
	 * 
	 * @return Return the current app's version code.
	 */
	public static int getVersionCode(Context context) {
		return getPackageInfo2(context).versionCode;
	}

	/**
	 * Return the package's information.
	 */
	private static PackageInfo getPackageInfo2(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

}
