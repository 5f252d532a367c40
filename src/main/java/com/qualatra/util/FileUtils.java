/*
 * Appends timestamped lines to rolling text log files in an EAD_LOG folder on external storage,
 * and offers helpers for deleting files and folders and querying storage. writeLog runs only after
 * setLogEnabled has turned file logging on and at least 50 MiB is free. It then reuses the newest
 * log file or creates a new one, records the choice in the shared currentLogName, and hands the
 * line to appendToFile. All state is static and shared by every caller.
 */
package com.qualatra.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; a file at or above this size counts as full.
     */
    private static final int MAX_LOG_SIZE = 10 * 1024 * 1024;
    private static String currentLogName; //当前的日志名称
    /**
     * Computed once when the class loads, from the storage path at that moment.
     */
    private static String logDir = FileUtils.getExternalStoragePath() + "/EAD_LOG/";
    /**
     * Fourteen-digit timestamp names sort as text in time order, which the name comparison in
     * isLastLogWritable depends on.
     */
    private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private static boolean enabled = false;

    public static void writeLog(String logLine) {
        if (enabled){
            // Bytes divided by 1,048,576 gives whole MiB. Example: 52,428,800 bytes is 50 and
            // passes, while an unmounted card reports -1, which divides to 0 and skips the write.
            if(Long.valueOf(FileUtils.getAvailableSize() / 1048576L) < 50L){
                return;
            }
            // Picks up the latest log file first, and creates a fresh timestamped file if that
            // one is full or absent.
            if(!isLastLogWritable()){
                createLogFile();
            }

            // appendToFile writes only to a file that exists, so this relies on the file found or
            // created above.
            FileUtils.appendToFile(logDir + currentLogName, logLine);
        }

    }

    public static void createLogDir() {
        try {
            File tempDir = new File(logDir);
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Besides answering, this sets currentLogName to the newest entry by name, subfolders
     * included; a missing folder gives a null listing and false.
     */
    public static Boolean isLastLogWritable(){
        try {
            File tempDir = new File(logDir);
            File[] files = tempDir.listFiles();
            if (files != null) {
                File latest = null;
                for (File logfile: files){
                    if (latest == null || logfile.getName().compareTo(latest.getName()) > 0) {
                        latest = logfile;
                    }
                }
                // Takes the entry with the latest timestamp name; an empty directory has none and
                // the method returns false.
                if (latest == null) {
                    return false;
                }
                currentLogName = latest.getName();
                return latest.length() < MAX_LOG_SIZE;
            }
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Two calls within the same second produce the same name, and the existing file is reused. If
     * creation fails the error is logged but currentLogName is still set, and appendToFile then
     * writes nothing.
     */
    private static void createLogFile() {
        if (!enabled){
            return;
        }
        String name;
        String timeString = fileNameFormat.format(new Date());
        name = timeString + ".txt";

        String saveFile = logDir + name;
        File file = new File(saveFile);
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.logError("TAG", "saveToFile file.createNewFile ERROR E==" + e);
                e.printStackTrace();
            }
        }

        currentLogName = file.getName();
    }

    /**
     * Only logs a debug message when the current file has reached the limit; it neither rotates
     * nor deletes.
     */
    private static void checkLogSize(){
        if (currentLogName == null || "".equals(currentLogName)){
            return;
        }
        String logFile = logDir + File.separator + currentLogName;
        File file = new File(logFile);
        if (file.exists()){
            LogUtils.logDebug(TAG,"checkLog() ==> The size of the log is too big?");
            if (file.length() >= MAX_LOG_SIZE){
                LogUtils.logDebug(TAG,"The log's size is too big!");
            }
        }
    }

    /**
     * Treats a file of up to 3 bytes as empty: 3 bytes gives false and 4 gives true.
     */
    public static boolean isFileNonEmpty(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.length() > 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes files, then subfolders, then the log folder itself; the next writeLog finds no
     * listing and createLogFile recreates the folder through mkdirs.
     */
    public static void clearLogDir(){
        File file = new File(logDir);
        if(file.exists() && file.isDirectory()){
            for(File temp: file.listFiles()){
                if(temp.isFile()){
                    temp.delete();
                }else if(temp.isDirectory()){
                    deleteRecursive(temp);
                }
            }
            file.delete();
        }
    }

    /**
     * File.delete removes only a file or an empty folder, and the result is not checked.
     */
    public static void deleteFile(String dircPath){
        File file = new File(dircPath);
        if(file.exists()){
            file.delete();
        }
    }

    /**
     * 外部存储已挂载时返回其目录，否则返回 null
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().toString() : null;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableSize() {
        // Stays -1 when storage is not mounted. blockSize is a long, so the product is computed in
        // long: 4,096 × 1,000,000 = 4,096,000,000, which is beyond the int range.
        long availableSize = -1L;
        if (isSdCardMounted()) {
            File sdDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdDir.getPath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            availableSize = blockSize * blocks;
        }
        return availableSize;
    }

    public static void appendToFile(String filePath, String content) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sf.format(new Date());
        content = currentTime + "\n###  ===>" + content;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                // The true flag opens the file in append mode, so earlier entries stay.
                fw = new FileWriter(file, true);
                bw = new BufferedWriter(fw);
                bw.write(content);
                bw.newLine();
                bw.close();
                fw.close();
            } catch (IOException e) {
                LogUtils.logError("TAG", "saveToFile file.saveToFile ERROR E==" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * The first flag gates writeLog and createLogFile; the second switches LogUtils output.
     */
    public static final void setLogEnabled(boolean bEnableFileLog,boolean bEnableLog) {
        enabled = bEnableFileLog;
        LogUtils.setEnabled(bEnableLog);
    }

    /*
     * 删除文件夹及其下的所有文件
     */
    public static void deleteRecursive(String pathDir){
        deleteRecursive(new File(pathDir));
    }

    /**
     * A null, missing or plain-file path is left untouched; only folders are emptied depth first
     * and then deleted.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if(fileOrDirectory == null){
            return;
        }
        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()){
            for (File child : fileOrDirectory.listFiles()){
                if(child.isFile()){
                    child.delete();
                }else if(child.isDirectory()){
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        }
    }

}
