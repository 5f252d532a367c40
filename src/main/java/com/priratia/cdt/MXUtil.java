/*
 * Gathers static helpers used around map-data downloading. They pack and compare version strings,
 * read device and package identifiers and free storage, hash, size, read and write files, and turn
 * a download URL into a file name or a local path. Most helpers catch their own exceptions and
 * fall back to null, 0, false or an empty string. getFileMd5 and checkFileToMD5 let IOException
 * reach the caller, and parseStrVersionNew throws on malformed input. checkFileToMD5 and
 * checkFileToSize are instance methods; the rest are static and keep nothing between calls.
 */
package com.priratia.cdt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.priratia.tspv2.util.FileHasher;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MXUtil {

    private static int defaultVersion = -999;

    /**版本大小比较
     *
     * @param localVersion
     * @param serverVersion
     * @return
     */
    public static boolean compareNDSVersion(String localVersion,String serverVersion){
        // Returns true only when the local version packs to a strictly smaller long. Equal
        // versions, or two empty strings (both 0), give false.
        boolean isOldVersion = false;
        // Both sides go through parseStrVersionNew, so a null or malformed version throws from
        // there rather than returning false.
        long localVersionInt = parseStrVersionNew(localVersion);
        long serverVersionInt = parseStrVersionNew(serverVersion);
        if (localVersionInt < serverVersionInt){
            isOldVersion = true;
        }
        return isOldVersion;

    }

    /**
     * string版本号转long
     *
     * @param strVersion
     * @return
     */
    public static long parseStrVersionNew(String strVersion) {
        // Packs major<<48 | minor<<40 | patch<<32 | build, so a build as long as a date stamp
        // stays below the patch. For example "1.2.3-4" gives 0x0001020300000004.
        long version = 0;
        String tempVersion = strVersion;
        // A null string throws here; a string without any '-' splits into one piece and falls
        // through to return 0.
        if (!tempVersion.isEmpty()){
            String[] FYNarr = tempVersion.split("[-]");
            // Exactly four pieces take the dotted version from the second piece and the build from
            // the third; two, three, or five and more pieces take them from the first and second.
            if(FYNarr.length >= 2){
                if(FYNarr.length == 4){
                    //KJJ-1.1.0-07151449-global.Atlas
                    String[] version3arr = FYNarr[1].split("[.]");
                    // The dotted part needs at least three numeric fields, otherwise the array
                    // index or Integer.parseInt throws out of this method.
                    version = (long) Integer.parseInt(version3arr[0])<<48|(long) Integer.parseInt(version3arr[1])<<40|
                            (long) Integer.parseInt(version3arr[2])<<32|Integer.parseInt(FYNarr[2]);

                }else{
                    //1.0.0-20150627
                    String[] version3arr = FYNarr[0].split("[.]");
                    version = (long) Integer.parseInt(version3arr[0])<<48|(long) Integer.parseInt(version3arr[1])<<40|
                            (long) Integer.parseInt(version3arr[2])<<32|Integer.parseInt(FYNarr[1]);
                }
            }
        }
        return version;
    }

    public static String getVersionName(Context context) {
        String version = "version unknow";
        try {
            // Returns the installed versionName, or the placeholder string when the package lookup
            // fails.
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getDevicecInfo() {
        // Only the static Build.MODEL, the device model name, is read.
        Build build = new Build();
        return build.MODEL;
    }

    /**
     * 获取设备IMEI，获取失败时用 Build 信息拼出替代值
     * @return
     */
    public static String getIMEI(Context context) {
        String deviceId;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw, for example a SecurityException without the phone-state
            // permission; any exception switches to the Build-based value, while a null return is
            // passed through as is.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            StringBuilder sbDeviceId = new StringBuilder(35);

            // The value starts with the digits 35 and adds one digit for each of 13 Build fields,
            // giving 15 characters; for example a BRAND of length 7 adds '7' and a HOST of length
            // 12 adds '2'.
            sbDeviceId.append(35);
            sbDeviceId.append(Build.BOARD.length() % 10);
            sbDeviceId.append(Build.BRAND.length() % 10);
            sbDeviceId.append(Build.CPU_ABI.length() % 10);
            sbDeviceId.append(Build.DEVICE.length() % 10);
            sbDeviceId.append(Build.DISPLAY.length() % 10);
            sbDeviceId.append(Build.HOST.length() % 10);
            sbDeviceId.append(Build.ID.length() % 10);
            sbDeviceId.append(Build.MANUFACTURER.length() % 10);
            sbDeviceId.append(Build.MODEL.length() % 10);
            sbDeviceId.append(Build.PRODUCT.length() % 10);
            sbDeviceId.append(Build.TAGS.length() % 10);
            sbDeviceId.append(Build.TYPE.length() % 10);
            sbDeviceId.append(Build.USER.length() % 10);

            deviceId = sbDeviceId.toString();
        }
        return deviceId;
    }

    public static String getPackagePath(Context context) {
        // The storage root and the package name each end in '/', so callers can append a file name
        // directly.
        String SDCardRoot = Environment.getExternalStorageDirectory().getPath() + "/";
        String packageName = context.getPackageName();
        packageName += "/";
        return SDCardRoot + packageName;
    }

    /**
     * 获得当前时间
     *
     * @return 格式为：yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe, and
        // it uses the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String dateStr = dateFormat.format(curDate);
        return dateStr;
    }

    public static long getCurrentTime() {
        long time = System.currentTimeMillis();
        return time;
    }

    public static String getDeviceId(Context context) {
        // Tries ANDROID_ID first, then the telephony device id, then the Wi-Fi MAC address; the
        // result can still be null or empty when every source fails.
        String deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        if (deviceId != null && deviceId.length() > 0) {
            return deviceId;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if (deviceId == null || deviceId.length() == 0) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    deviceId = wm.getConnectionInfo().getMacAddress();
                }
            }
        }
        return deviceId;
    }

    /**
     * 获取剩余闪存的大小
     */
    public static long getSDFreeSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        // Free size is available blocks times block size, integer-divided twice by 1024; for
        // example 262144 free blocks of 4096 bytes give 1073741824 bytes, that is 1024 MB, and any
        // remainder under 1 MB is dropped.
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
    }


    public static String getFileMd5(String filePath) throws IOException {
        String value = "";
        // A null or empty path returns an empty string without touching the file, which
        // checkFileToMD5 treats as no match.
        if (TextUtils.isEmpty(filePath)) {
            Log.e("getFileMd5", "获取fileMd5文件路径为空");
            return "";
        }
        File file = new File(filePath);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            value = FileHasher.digestFile(file, digest);
        } catch (NoSuchAlgorithmException e2) {
            // A missing MD5 provider becomes an unchecked IllegalStateException, while read
            // failures are rethrown as a new IOException with a fixed message.
            throw new IllegalStateException("System doesn't support MD5 algorithm.");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new IOException("parameter filePath exception");
        }
        return value;
    }
    /**
     * 从url中解析出文件名信息
     *
     * @param url
     * @return
     */
    public static String getFileName(String url) {
        String fileName = null;
        if (TextUtils.isEmpty(url)) {
            return fileName;
        }
        String http = url.replaceAll("http://", "");
        if (TextUtils.isEmpty(http) || !http.contains("/")) {
            return fileName;
        }
        String[] strs = http.split("/");
        if (strs != null && strs.length > 4) {
            // 第5段为文件名
            fileName = strs[4];
        }
        return fileName;
    }
    public static File createJsonFile(String fileName, String filePath, String content) {
        try {
            // Creates the directory chain if needed and the file if absent, then overwrites it
            // with the content in the platform default charset; any exception gives null.
            File file = new File(filePath, "");
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.exists()) {
                File newFile = new File(file, fileName);
                if (!newFile.exists()) {
                    newFile.createNewFile();
                }
                if (newFile.exists()) {
                    FileOutputStream fos = new FileOutputStream(newFile);
                    fos.write(content.getBytes());
                    fos.close();
                    return newFile;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 单位为B
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // Sums file lengths recursively through subdirectories; if listFiles returns null, the
            // exception is caught before the loop and 0 is returned, as for a plain file or an
            // unreadable directory.
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 判断文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean fileIsExists(String path) {
        File f = null;
        boolean flag = false;
        try {
            // A null path makes the File constructor throw, and the catch turns that into false.
            f = new File(path);
            if (f.exists()) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 从 文件中读取字符串
     * @param filePath
     * @return
     */
    public static String readTextFileContent(String filePath) {
        String content = "";
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        File file = new File(filePath);
        if (file.isDirectory()) { //检查此路径名的文件是否是一个目录(文件夹)
            Log.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                inputStream = new FileInputStream(file);

                if (inputStream != null) {
                    inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufReader = new BufferedReader(inputStreamReader);
                    String line = "";
                    // Lines are joined with no separator, so line breaks are lost; a directory or
                    // a missing file gives an empty string and a read error gives whatever was
                    // read so far.
                    while ((line = bufReader.readLine()) != null) {
                        content += line;
                    }
                    if (TextUtils.isEmpty(content) && !"http://tsp-base.example:80/dspt/requestDSPT".equals(content)) {
                        Log.d("TestFile", "The File doesn't not content.");
                    }
                    inputStreamReader.close();
                }
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }
        return content;
    }

    public static String analyticalString(InputStream is) {
        FlushedInputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        String result = null;
        try {
            // Reads byte by byte through an 8129-byte buffer into a growable array, then decodes
            // the whole array as UTF-8 at once so multi-byte characters are never split; an
            // IOException returns null.
            inputStream = new FlushedInputStream(new BufferedInputStream(is, 8129));
            //创建ByteArrayOutputStream字节数组输出流对象,该对象内部结构为可增长数组
            baos = new ByteArrayOutputStream();
            //声明存储读取的数据,无符号的单字节数据
            int resultByte;
            //读取数据
            while ((resultByte = inputStream.read()) != -1) {
                //写入字节数组
                baos.write(resultByte);
            }
            result = new String(baos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("TAG_Exception:", e.toString());
        }
        return result;

    }

    /**验证 文件MD5是否匹配
     *
     * @param path   文件路径
     * @param fileMD5  文件MD5
     * @return
     * @throws IOException
     */
    public boolean checkFileToMD5(String path, String fileMD5) throws IOException {
        boolean flag = false;
        String md5 = null;
        // IOException from getFileMd5 propagates; an empty hash, as for an empty path, returns
        // false, and the comparison with fileMD5 is case-sensitive.
        md5 = MXUtil.getFileMd5(path);
        if (TextUtils.isEmpty(md5)) {
            return flag;
        }
        if (md5.equals(fileMD5)) {
            flag = true;
        }
        return flag;
    }

    /**验证 文件长度是否匹配
     *
     * @param path    文件路径
     * @param fileLength    文件长度
     * @return
     */
    public boolean checkFileToSize(String path, long fileLength) {
        boolean flag = false;
        File f = null;
        try {
            f = new File(path);
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                // available() is taken as the file length here; a missing file is created empty
                // and the check returns false.
                long size = fis.available();
                if (size == fileLength) {
                    flag = true;
                }
            } else {
                f.createNewFile();
                Log.d("createNewFile", "文件不存在");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }


    public static long getFileToSize(String path) {
        long size = 0;
        File f = null;
        try {
            f = new File(path);
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                // Same available()-based size as checkFileToSize; a missing file is created empty
                // and 0 is returned.
                size = fis.available();
            } else {
                f.createNewFile();
                Log.d("createNewFile", "文件不存在");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**获取要下载的文件路径
     * @param updateFilePath
     * @param downLoadUrl
     * @return
     */
    public static String getFileDownLoadPath(String updateFilePath , String downLoadUrl) {
        String filePath = null;
        if (TextUtils.isEmpty(downLoadUrl)) {
            return filePath;
        }
        String http = downLoadUrl.replaceAll("http://", "");
        if (TextUtils.isEmpty(http) || !http.contains("/")) {
            return filePath;
        }
        String[] strs = http.split("/");
        if (strs != null && strs.length > 4) {
            // Returns null when any of the four copied pieces is exactly '..', so none of them
            // adds a parent-directory step to the joined path.
            if (isParentSegment(strs[3]) || isParentSegment(strs[1])
                    || isParentSegment(strs[2]) || isParentSegment(strs[4])) {
                return filePath;
            }
            // 按 url 第4、2、3、5段拼出本地路径
            filePath = updateFilePath + "/" +
                    strs[3] + "/" +
                    strs[1] + "/" +
                    strs[2] + "/" +
                    strs[4];
        }
        return filePath;
    }

    private static boolean isParentSegment(String segment) {
        return "..".equals(segment);
    }
}
