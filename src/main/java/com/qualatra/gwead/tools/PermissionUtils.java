/*
 * Checks runtime permissions through the support library and, from an Activity, asks only for the
 * missing ones. checkPermissions gives a final answer at once only when everything is already
 * granted; otherwise the outcome arrives later in onRequestPermissionsResult under the same
 * requestCode, where isAllGranted reads the grant array.
 */
package com.qualatra.gwead.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限工具类
 */
public class PermissionUtils
{
    private PermissionUtils()
    {
    }

    /**
     * 检查权限：全部已授予时返回 true；否则（context 为 Activity 时）申请缺少的权限，
     * 结果由 Activity 的 onRequestPermissionsResult 以 requestCode 收到，并返回 false
     */
    public static boolean checkPermissions(Context context, String[] permissions, int requestCode)
    {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED)
            {
                // Only missing permissions are gathered, so granted ones are not asked again; for
                // example, with camera granted and storage denied, only storage is requested.
                denied.add(permission);
            }
        }
        if (denied.isEmpty())
        {
            return true;
        }
        if (context instanceof Activity)
        {
            // Asking is asynchronous, so false here means "not yet", not "refused"; for a
            // non-Activity context nothing is requested and false is all the caller gets.
            ActivityCompat.requestPermissions((Activity) context,
                    denied.toArray(new String[denied.size()]), requestCode);
        }
        return false;
    }

    /**
     * 检查权限，缺少时申请
     */
    public static boolean checkAndRequestPermission(Activity activity, String[] permissions, int requestCode)
    {
        return checkPermissions(activity, permissions, requestCode);
    }

    /**
     * 申请结果是否全部授予（结果为空时视为未授予）
     */
    public static boolean isAllGranted(int[] grantResults)
    {
        if (grantResults == null || grantResults.length == 0)
        {
            // An empty array is what an interrupted request yields, so it counts as not granted.
            return false;
        }
        for (int result : grantResults)
        {
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请结果是否全部授予
     */
    public static boolean verifyPermissions(int[] grantResults)
    {
        return isAllGranted(grantResults);
    }
}
