/*
 * Static helpers for downloaded APK files and installed apps: read the package name from an
 * archive, read an installed app's version, start the system installer, launch a downloaded app,
 * and test whether a package is installed. Install and open both map a download URL to a file in
 * the download directory by the URL's last path segment. The constants 0 to 3 name the states
 * download stopped, download paused, install and open.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * App帮助类
 */
public class Auto_AppHelper {

	/** 下载 - 停止 */
	public static final int APK_STATE_DOWN = 0;
	/** 下载 - 继续 */
	public static final int APK_STATE_PAUSE = 1;
	/** 安装 */
	public static final int APK_STATE_INSTALL = 2;
	/** 打开 */
	public static final int APK_STATE_OPEN = 3;

	/**
	 * 获取APK文件对应的包名
	 */
	public static String getAppPackageName(Context context, String strFilePath) {
		PackageManager pm = context.getPackageManager();
		// Null when the file is missing or cannot be parsed as an APK, in which case the method
		// returns null.
		PackageInfo info = pm.getPackageArchiveInfo(strFilePath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = strFilePath;
			appInfo.publicSourceDir = strFilePath;
			try {
				return appInfo.packageName;
			} catch (OutOfMemoryError e) {
			}
		}
		return null;
	}

	/**
	 * 获取APP版本
	 */
	public static String getAppVersion(Context context, String strPackageName) {
		try {
			// Flags 0 request only basic info. When the package is not installed, the exception is
			// caught and null is returned.
			PackageInfo pi = context.getPackageManager().getPackageInfo(strPackageName, 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 安装App
	 */
	public static void installApp(Context context, String strDownLoadUrl) {
		// Takes the text after the last '/', e.g. "a/b/game.apk" gives "game.apk". With no '/',
		// lastIndexOf gives -1 and the whole string is kept.
		String strFileName = strDownLoadUrl.substring(strDownLoadUrl.lastIndexOf("/") + 1);
		// The name is appended directly to the directory string, with no separator added.
		File file = new File(Auto_FileHelper.getAppDownLoadDirForRoot() + strFileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type routes the intent to the system package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * app 是否安装
	 */
	public static boolean isAppInstalled(Context context, String strPackageName) {
		PackageManager pm;
		boolean isinstall = false;
		// A null context is reported as not installed rather than throwing.
		if (context != null) {
			pm = context.getPackageManager();
		} else {
			return isinstall;
		}
		try {
			// Only NameNotFoundException maps to false; any other exception propagates to the
			// caller.
			pm.getPackageInfo(strPackageName, PackageManager.GET_ACTIVITIES);
			isinstall = true;
		} catch (PackageManager.NameNotFoundException e) {
			isinstall = false;
		}
		return isinstall;
	}

	/**
	 * 打开App
	 */
	public static void openApp(Context context, String strDownLoadUrl) {
		// Same URL-to-file mapping as installApp, so this opens the app from the file that
		// installApp installed.
		String strFileName = strDownLoadUrl.substring(strDownLoadUrl.lastIndexOf("/") + 1);
		String filePath = Auto_FileHelper.getAppDownLoadDirForRoot() + strFileName;
		PackageManager pm = context.getPackageManager();
		// The package name comes from the downloaded file, so nothing starts if that file is
		// missing or unreadable, or if that package is not installed or has no launcher activity.
		PackageInfo pi = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		if (pi != null) {
			Intent intent = pm.getLaunchIntentForPackage(pi.applicationInfo.packageName);
			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}
}
