/*
 * Receives JPush broadcasts and logs each action with its formatted extras to both the debug log
 * and a file. It then routes by action string to the shared JPushManager. A registration broadcast
 * stores its id on the manager, while the other handled actions forward bundle fields to the
 * manager's listener, and only when a listener is set. Every exception raised during handling is
 * caught and dropped, so a failing broadcast produces no callback and no error log.
 */
package com.qualatra.gwead.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ellaza.mapdal.Logger;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private JPushManager jpushManager;
    private static final String logTag = "JIGUANG";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Looked up on every broadcast so the current listener is used; if no instance exists
            // yet, this call creates it with the receiver's context.
            jpushManager = JPushManager.getInstance(context);
            // A null bundle (no extras) makes formatExtras throw, and the outer catch then
            // silently drops the broadcast.
            Bundle bundle = intent.getExtras();
            LogUtils.logDebug(logTag, "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: "
                    + formatExtras(bundle));
            FileUtils.writeLog("[JPushReceiver] onReceive - " + intent.getAction() + ", extras: "
                    + formatExtras(bundle));

            // A null action makes the string switch throw, which is likewise swallowed by the
            // catch below.
            switch (intent.getAction()) {
                case "cn.jpush.android.intent.REGISTRATION":
                    // Stored on the manager so a later getRegistrationID returns it without
                    // querying the SDK again.
                    String registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                    LogUtils.logDebug(logTag, "[JPushReceiver] 接收Registration Id : " + registrationId);
                    jpushManager.setRegistrationID(registrationId);

                    break;
                case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                    LogUtils.logDebug(logTag, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                    if (jpushManager.getListener()!=null) {
                        // Arguments follow the listener's order: message id, title, message body,
                        // then the raw extra JSON string.
                        jpushManager.getListener().onMessageReceived(bundle.getString("cn.jpush.android.MSG_ID"), bundle.getString("cn.jpush.android.TITLE"), bundle.getString("cn.jpush.android.MESSAGE"), bundle.getString("cn.jpush.android.EXTRA"));
                    }
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                    LogUtils.logDebug(logTag, "[JPushReceiver] 接收到推送下来的通知");
                    if (jpushManager.getListener() != null) {
                        // getInt yields 0 when the notification id key is absent, so listeners can
                        // receive id 0.
                        jpushManager.getListener().onNotificationReceived(
                                bundle.getInt("cn.jpush.android.NOTIFICATION_ID"),
                                bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"),
                                bundle.getString("cn.jpush.android.ALERT"),
                                bundle.getString("cn.jpush.android.EXTRA"));
                    }
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                    LogUtils.logDebug(logTag, "[JPushReceiver] 用户点击打开了通知");
                    if (jpushManager.getListener() != null) {
                        jpushManager.getListener().onNotificationOpened(
                                bundle.getInt("cn.jpush.android.NOTIFICATION_ID"),
                                bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"),
                                bundle.getString("cn.jpush.android.ALERT"),
                                bundle.getString("cn.jpush.android.EXTRA"));
                    }
                    break;

                case "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK":
                    LogUtils.logDebug(logTag, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: "
                            + bundle.getString("cn.jpush.android.EXTRA"));
                    if (jpushManager.getListener() != null) {
                        jpushManager.getListener().onRichPushCallback(bundle.getString("cn.jpush.android.EXTRA"));
                    }
                    break;

                case "cn.jpush.android.intent.CONNECTION":
                    // Defaults to false when the extra is missing; the same extra is read again
                    // for the listener call with the same default.
                    boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                    LogUtils.logDebug(logTag, "[JPushReceiver]" + intent.getAction() + " connected state change to "
                            + connected);
                    if (jpushManager.getListener() != null) {
                        jpushManager.getListener().onConnectionChanged(
                                intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false));
                    }
                    break;
                default:
                    LogUtils.logDebug(logTag, "[JPushReceiver] Unhandled intent - " + intent.getAction());
                    break;
            }
        } catch (Exception e) {

        }
    }

    // 拼接所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per bundle key, reading the notification id as
        // int and the connection flag as boolean. The extra JSON is expanded into one line per
        // top-level JSON key, each still labelled with the bundle key. For example, an extra of
        // {"a":1,"b":"x"} yields "key:cn.jpush.android.EXTRA, value: [a - 1]" and "... value: [b -
        // x]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra only logs an info line and adds nothing to the output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(logTag, "This message has no Extra data");
                    continue;
                }
                try {
                    // Invalid JSON throws here, before anything is appended, so a malformed extra
                    // adds no lines and only logs an error.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    for (Iterator iter = json.keys(); iter.hasNext(); ) {
                        String json_key = (String) iter.next();
                        // optString renders nested objects or arrays as their JSON text.
                        sb.append("\nkey:" + key + ", value: [" + json_key + " - " + json.optString(json_key) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(logTag, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
