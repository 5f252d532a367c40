/*
 * Drives the connect-to-car screen. setBundle records which page opened it, and openWifiSettings
 * sends the user to system settings to join the hotspot. checkConnection asks the shared
 * WifiUpdate instance whether the car unit is connected, and on success gotoNextPage forwards to
 * the download or send screen. The fromDownloadPage flag is the only state shared between
 * setBundle and gotoNextPage, so setBundle must run before a successful check for the send screen
 * to be chosen.
 */
package com.qualatra.gwead.business.serve.mapupdate.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.ellaza.wifiupdate.WifiUpdate;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;
import com.qualatra.gwead.business.serve.mapupdate.view.ConnectCarActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.DownLoadNewMapActivity;
import com.qualatra.gwead.business.serve.mapupdate.view.SendMapToCarActivity;
import com.qualatra.gwead.tools.ToastUtil;

public class ConnectCarPresenter {

    private Context context;
    private ConnectCarActivity activity;
    /**
     * A false value leads to the download screen and a true one to the send screen; it starts
     * false and is only ever set to a non-null value, so the unboxing in gotoNextPage is always
     * defined.
     */
    private Boolean fromDownloadPage = false;

    private WifiUpdate wifiUpdate;

    public ConnectCarPresenter(Context context, ConnectCarActivity activity) {
        this.context = context;
        this.activity = activity;
        wifiUpdate = WifiUpdate.getInstance();
    }

    /**
     * 设置Bundle
     *
     * @param bundle
     */
    public void setBundle(Bundle bundle) {
        // The bundle must be non-null. A missing or unrecognised "src" leaves the flag as it was
        // instead of resetting it.
        boolean containsSrc = bundle.containsKey("src");
        if (containsSrc && "MapUpdateActivity".equals(bundle
                .getString("src"))) {
            fromDownloadPage = false;
        } else if (containsSrc && "DownLoadNewMapActivity".equals(bundle.getString("src"))) {
            fromDownloadPage = true;
        }
    }

    public void openWifiSettings() {
        Intent intent;
        // Above API 10, the general settings screen opens; on API 10 and below, the
        // WirelessSettings activity is targeted directly by component name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName cm = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(cm);
        }
        context.startActivity(intent);
    }

    /**
     * 检查车机连接状态
     */
    public void checkConnection() {
        boolean connect = wifiUpdate.connectedWenavi();
        MapUpdateUtils.logMapUpdate("connectedWenavi():" + connect);
        // Only a confirmed connection moves on; otherwise the user stays here with a toast and can
        // retry.
        if (connect) {
            gotoNextPage();
        } else {
            ToastUtil.showToast(activity,"连接车机失败，请确认是否连接热点成功");
        }
    }

    /**
     * //跳转
     */
    public void gotoNextPage() {
        Intent intent = new Intent();
        if (!fromDownloadPage) {
            MapUpdateUtils.logMapUpdate("跳转至地图下载界面");
            intent.setClass(activity, DownLoadNewMapActivity.class);
        } else {
            MapUpdateUtils.logMapUpdate("跳转至地图发送界面");
            intent.setClass(activity, SendMapToCarActivity.class);
        }
        activity.startActivity(intent);
        // Finishing removes the connect screen from the back stack, so Back from the next screen
        // does not return here.
        activity.finish();
    }

}
