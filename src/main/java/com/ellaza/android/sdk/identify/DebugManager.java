/*
 * Debug logging switch shared by the identification code. While bDebug is on, each message goes to
 * logcat under the tag HTTP_NET. It is also appended, with a millisecond timestamp and GBK
 * encoding, to deviceId.log under LOG_FILE_PATH.
 */
package com.ellaza.android.sdk.identify;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

public class DebugManager {
	/**
	 * 调试开关
	 */
	public static boolean bDebug = false;
	public static String LOG_FILE_PATH = "/sdcard/mapbar/";

	public static void writeDebug(String txt) {
		if(bDebug){
			Log.i("HTTP_NET", txt);
		}else{
			return;
		}
		OutputStream o = null;
		long tempLong = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.S");
		try {
			File logFile = new File(LOG_FILE_PATH, "deviceId.log");
			if (!logFile.exists()) {
				logFile.createNewFile();
			}else{
				// Anything at the log path that is not a plain file is deleted and recreated as a
				// file.
				if(!logFile.isFile()){
					logFile.delete();
					logFile.createNewFile();
				}
			}
			// Append mode; the stream is opened and closed for each message.
			o = new FileOutputStream(logFile, true);
			StringBuffer buffer = new StringBuffer();
			buffer.append(dateFormat.format(tempLong)).append(" ");
			buffer.append(txt).append("\n");
			o.write(buffer.toString().getBytes("GBK"));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (o != null) {
				try{
					o.close();
				}catch(IOException e){
				}
			}
		}
	}
}
