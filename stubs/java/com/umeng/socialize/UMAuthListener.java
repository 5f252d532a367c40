/*
 * Stand-in for the UMeng social share and third-party sign-in SDK (com.umeng.socialize), which
 * Maven Central does not serve. No share board, no platform app and no sign-in server stand behind
 * it: a platform counts as installed, and a sign-in as granted, only after UMShareAPI.grant() was
 * called for it on this device; otherwise a sign-in reports cancelled and a share reports failed.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方授权（登录）结果回调；action 为授权动作，取用户资料时为 2
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
