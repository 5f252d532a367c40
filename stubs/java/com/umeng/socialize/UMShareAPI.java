/*
 * Stand-in for the UMeng social share and third-party sign-in SDK (com.umeng.socialize), which
 * Maven Central does not serve. No share board, no platform app and no sign-in server stand behind
 * it: a platform counts as installed, and a sign-in as granted, only after UMShareAPI.grant() was
 * called for it on this device; otherwise a sign-in reports cancelled and a share reports failed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享与第三方授权的入口
 */
public class UMShareAPI {

    /** 取用户资料的授权动作 */
    static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    /** 本机已装的平台及其已授权的用户资料（uid、accessToken、name、iconurl、gender ...） */
    private static final Map<SHARE_MEDIA, Map<String, String>> granted =
            new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);

    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Marks the platform as installed on this device, with the user it signs in as; null takes
     * the platform away again.
     */
    public static synchronized void grant(SHARE_MEDIA platform, Map<String, String> userInfo) {
        if (userInfo == null) {
            granted.remove(platform);
        } else {
            granted.put(platform, new HashMap<String, String>(userInfo));
        }
    }

    /**
     * The config is stored but never read here, so isNeedAuthOnGetUserInfo(true) does not force a
     * new sign-in as in the real SDK.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        synchronized (UMShareAPI.class) {
            return granted.containsKey(platform);
        }
    }

    /**
     * 授权并取用户资料：平台已授权时以其用户资料回调 onComplete，否则回调 onCancel
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data;
        synchronized (UMShareAPI.class) {
            data = granted.get(platform);
        }
        listener.onStart(platform);
        if (data == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<String, String>(data));
        }
    }

    /** 授权页面的结果；这里没有授权页面，无事可做 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    static boolean isGranted(SHARE_MEDIA platform) {
        synchronized (UMShareAPI.class) {
            return granted.containsKey(platform);
        }
    }
}
