/*
 * Makes sure a named file exists inside a fixed folder on external storage and records in static
 * fields whether storage can be used. createAppFile must run before appDir or appFile are read,
 * since they stay null until it has been called with mounted media. storageReady ends false when
 * the media is not mounted or when creating the file throws.
 */
package com.qualatra.gwead.base.service.tools;

import android.os.Environment;

import com.qualatra.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	
	public static boolean storageReady = false; // 存储卡是否可案件存储数据
    public static File appDir = null; //存放所有资源文件APP文件夹
    public static File appFile = null;
    
    private static final String appDirPath = FileUtils.getExternalStoragePath() + "/GW_APK";
    
    public static void createAppFile(String fileName) {
        if (Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState())) {
            storageReady = true;
            // 创建应用程序文件夹
            appDir = new File(appDirPath);
            // The file path is built from the folder's string form plus "/" plus the given name.
            appFile = new File(appDir + "/" + fileName);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // 创建应用程序默认下载文件
            if (!appFile.exists()) {
                // An existing file is reused as it is; only a new file is created here.
                try {
                    appFile.createNewFile();
                } catch (IOException e) {
                    // Only an IOException from createNewFile marks storage as not ready.
                    storageReady = false;
                    e.printStackTrace();
                }
            }
        } else {
            storageReady = false;
        }
    }
}
