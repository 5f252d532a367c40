/*
 * Builds a navigation deep link for one of the two map apps named by the package constants and
 * starts it with an intent pinned to that package, so only that app can answer it. launch does not
 * check whether the app is installed, and starting an absent package throws, so callers can ask
 * isAppInstalled first.
 */
package com.qualatra.gwead.business.serve.map.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调起手机上的第三方地图应用：高德地图导航、百度地图路线规划
 */
public class APPUtil {

    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    /**
     * 应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Asking for package info with no flags is enough: a found package means installed, and a
        // name-not-found exception means absent.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用高德地图导航到终点（坐标为 GCJ-02，dev=0 不再偏移）
     */
    public static void openNavigation(Context context, Location start, Location end) {
        // The app label and the end point's name are URL-encoded, because they can hold spaces or
        // Chinese characters.
        String uri = "androidamap://navi?sourceApplication=" + Uri.encode(appName(context))
                + "&poiname=" + Uri.encode(nameOf(end))
                + "&lat=" + end.getLatitude() + "&lon=" + end.getLongitude() + "&dev=0&style=2";
        launch(context, uri, GAODE_PACKAGE);
    }

    /**
     * 用百度地图规划从起点到终点的驾车路线（坐标为 GCJ-02）
     */
    public static void openRoutePlan(Context context, Location start, Location end) {
        // Origin and destination are each encoded as one value, so their colon, comma and bar stay
        // inside the parameter; for example, start (31.2, 121.4, "Home") becomes
        // latlng:31.2,121.4|name:Home before encoding.
        String uri = "baidumap://map/direction?origin=" + Uri.encode("latlng:" + start.getLatitude() + ","
                + start.getLongitude() + "|name:" + nameOf(start))
                + "&destination=" + Uri.encode("latlng:" + end.getLatitude() + "," + end.getLongitude()
                + "|name:" + nameOf(end))
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(context.getPackageName());
        launch(context, uri, BAIDU_PACKAGE);
    }

    private static String nameOf(Location location) {
        // A null name becomes empty, so the links never carry the text "null".
        return location.getName() == null ? "" : location.getName();
    }

    private static String appName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Falls back to the package name when the app has no label.
        return label == null ? context.getPackageName() : label.toString();
    }

    private static void launch(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
