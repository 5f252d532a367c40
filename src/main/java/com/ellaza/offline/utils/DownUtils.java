/*
 * Measures the progress of a download split into several part files. Each part's temp path is
 * joined to Constants.APPPATH, and the sizes of those files on disk are summed for progress or
 * compared with each part's expected size for completion. The total comes from the entity's
 * downloadSize field. createDirIfNeed makes the parent folder of a file path before that file is
 * written.
 */
package com.ellaza.offline.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ellaza.mapdal.NaviDataEntity;
import com.ellaza.offline.Constants;

import java.io.File;

public class DownUtils {
	public static final String TAG = DownUtils.class.getSimpleName();

	/**
	 * 获取当前已下载的字节数
	 */
	public static long getCurrentProgress(NaviDataEntity data) {
		long ret = 0;
		if (data == null) {
			return ret;
		}
		if (isEmpty(data.downloads)) {
			return ret;
		}
		for (NaviDataEntity.NaviDataDownload download : data.downloads) {
			String appFileName = Constants.APPPATH + download.tempPath;
			java.io.File file = new java.io.File(appFileName);
			if (!file.exists()) {
				Log.w(TAG, "file 不存在");
				continue;
			}
			// A missing part adds nothing: with parts of 300 and 200 bytes where only the first
			// exists on disk, the result is 300.
			ret += file.length();
		}
		return ret;
	}

	/**
	 * 获取下载的完整大小
	 */
	public static long getTotalLength(NaviDataEntity data) {
		long downloadSize = 0;
		if (data != null) {
			downloadSize = data.downloadSize;
		}

		return downloadSize;
	}

	public static boolean isEmpty(Object[] objs) {
		boolean ret;
		if (objs == null || objs.length == 0) {
			ret = true;
		} else {
			ret = false;
		}

		return ret;
	}

	public static boolean hasFinishDownloadWholeFiles(NaviDataEntity data) {
		boolean ret = true;
		String appPath = Constants.APPPATH;
		if (TextUtils.isEmpty(appPath)) {
			throw new RuntimeException(
					"Constants.APPPATH can not be null");
		}

		NaviDataEntity.NaviDataDownload[] downloads = data.downloads;
		if (isEmpty(downloads)) {
			return ret;
		}
		for (NaviDataEntity.NaviDataDownload download : downloads) {
			String appFileName = appPath + download.tempPath;
			java.io.File file = new java.io.File(appFileName);
			// A part counts as finished only when its file exists and its length equals the
			// expected size exactly, so a longer file also fails. A null or empty parts array
			// counts as finished.
			if (!file.exists() || file.length() != download.size) {
				ret = false;
				break;
			}
		}

		return ret;
	}

	/**
	 * 创建文件夹
	 */
	public static void createDirIfNeed(String path) {
		if (TextUtils.isEmpty(path)) {
			throw new RuntimeException("dir path null!");
		}
		// Keeps everything before the last slash, so "/a/b/c.dat" gives "/a/b"; a path with no
		// slash makes lastIndexOf return -1 and substring throws.
		String dirPath = path.substring(0, path.lastIndexOf("/"));
		File file = new File(dirPath);
		if (!file.exists() || !file.isDirectory()) {
			Log.d(TAG, dirPath
					+ (file.mkdirs() ? "-创建文件成功" : "-创建失败"));
		} else
			Log.d(TAG, "文件夹已存在");
	}

}
