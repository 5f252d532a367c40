/*
 * Gathers stateless Android helpers: network and WiFi checks through ConnectivityManager, a
 * foreground test over the running process list, GPS state, cursor placement, stream reading and
 * distance text. The network and foreground checks return a fixed answer instead of throwing when
 * the context or the system service is null. Both distance formatters parse with the same rule,
 * and formatDistance hands values of 1000 or more to formatDistanceKm.
 */
package com.qualatra.gwead.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;

/**
 * 通用工具类：网络、前后台、GPS、距离格式化等
 */
public class CommonUtils
{
    private CommonUtils()
    {
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context)
    {
        if (context == null)
        {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前未连接 WiFi 时返回 true（无网络或仅有移动数据）
     */
    public static boolean isNetworkDisconnected(Context context)
    {
        if (context == null)
        {
            // A null context or service counts as disconnected, the opposite default from
            // isNetworkAvailable, because this method answers "not on WiFi".
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Example: a connection over mobile data has type TYPE_MOBILE, so the result is true; only
        // a connected WiFi network gives false.
        return info == null || !info.isConnected()
                || info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /**
     * GPS 定位是否打开
     */
    public static boolean isGpsEnabled(Context context)
    {
        // The context must not be null here, because there is no null guard before
        // getSystemService.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 本应用是否有进程处于前台
     */
    public static boolean isAppOnForeground(Context context)
    {
        if (context == null)
        {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
        {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null)
        {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes)
        {
            // Matching the exact package name counts only the main process, so a process whose
            // name carries a ":" suffix never matches; importance must be IMPORTANCE_FOREGROUND,
            // so a process that is visible but not in the foreground gives false.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 本应用是否处于前台
     */
    public static boolean isAppInForeground(Context context)
    {
        return isAppOnForeground(context);
    }

    /**
     * 将光标移到输入框文字的末尾
     */
    public static void setEdittextSelection(EditText editText)
    {
        if (editText == null)
        {
            return;
        }
        Editable text = editText.getText();
        if (text != null)
        {
            editText.setSelection(text.length());
        }
    }

    /**
     * 读出输入流的全部内容（UTF-8），并关闭输入流
     */
    public static String readStreamToString(InputStream is) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            // The bytes are gathered whole and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
        }
        finally
        {
            // Closing in finally closes the caller's stream even when a read throws, and the
            // exception still propagates.
            is.close();
        }
        return out.toString("UTF-8");
    }

    /**
     * 距离（米）格式化：不足 1000 米显示“xxm”，否则显示保留一位小数的“x.xkm”；不是数字时返回空串
     */
    public static String formatDistance(String meters)
    {
        double distance;
        try
        {
            // Double.parseDouble throws NullPointerException for null, so null is caught along
            // with bad text and yields "".
            distance = Double.parseDouble(meters);
        }
        catch (NumberFormatException | NullPointerException e)
        {
            return "";
        }
        if (distance < 1000)
        {
            // The cast truncates toward zero, so "999.9" gives "999m", not "1000m".
            return (int) distance + "m";
        }
        return formatDistanceKm(meters);
    }

    /**
     * 距离（米）格式化为公里，保留一位小数，如 1234 显示为“1.2km”；不是数字时返回空串
     */
    public static String formatDistanceKm(String meters)
    {
        double distance;
        try
        {
            distance = Double.parseDouble(meters);
        }
        catch (NumberFormatException | NullPointerException e)
        {
            return "";
        }
        // new BigDecimal(double) keeps the exact binary value, so 1234 gives 1.234 and then 1.2,
        // while 1150 gives 1.1499… and then 1.1, not 1.2.
        BigDecimal km = new BigDecimal(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP);
        return km.toPlainString() + "km";
    }
}
