/*
 * Process-wide singleton that links the app to a SocketConnectorThread: init builds and starts
 * that thread with the default config and heartbeat handlers, login sends a text request and arms
 * a timeout, and SocketCallbackImpl turns each incoming line into a login response or a
 * PushMessage. A queued WHAT_LOGIN_TIMEOUT message acts as the login-in-progress flag. init must
 * run before login, which dereferences socketThread.
 */
package com.qualatra.nitcpsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qualatra.nitcpsdk.model.LoginResponse;
import com.qualatra.nitcpsdk.model.PushMessage;
import com.qualatra.nitcpsdk.api.ConfigProvider;
import com.qualatra.nitcpsdk.api.HeartbeatHandler;
import com.qualatra.nitcpsdk.api.LoginCallback;
import com.qualatra.nitcpsdk.api.PushListener;
import com.qualatra.nitcpsdk.api.SocketCallback;
import com.qualatra.nitcpsdk.impl.DefaultConfigProvider;
import com.qualatra.nitcpsdk.impl.TcpHeartbeatHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NI Tcp连接服务管理接口
 * <p>
 * 使用说明：
 * <ul>
 * <li>初始化 {@link #init(Context, PushListener)} </li>
 * <li>登录 {@link #login(String, LoginCallback)}</li>
 * </ul>
 */
public class NITcpManager {

    private final static int LOGIN_TIMEOUT_SECONDS = 60;
    /**
     * Tag on the timeout message so onReceived can find and cancel it with hasMessages and
     * removeMessages.
     */
    private final static int WHAT_LOGIN_TIMEOUT = 0;
    private final static int WHAT_RECONNECT = 1;
    private static NITcpManager instance = null;
    private SocketConnectorThread socketThread = null;
    private PushListener pushListener;
    private LoginCallback loginCallback;
    private Handler mainHandler;
    private SocketCallbackImpl socketCallback;

    /**
     * A caller without a Looper gets a handler on the main looper; otherwise the handler binds to
     * the caller's own looper, so posted callbacks run on whichever looper thread first called
     * getInstance.
     */
    private NITcpManager() {
        if (Looper.myLooper() == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        } else {
            mainHandler = new Handler();
        }
        socketCallback = new SocketCallbackImpl();
    }

    public void disconnect() {
        if (socketThread != null) {
            socketThread.disconnect();
        }
    }

    /**
     * 获取单例
     *
     * @return NITcpManager实例
     */
    public static NITcpManager getInstance() {
        // The outer test skips locking once the instance exists; the inner one stops two threads
        // that both passed the outer test from each building an instance.
        if (instance == null) {
            synchronized (NITcpManager.class) {
                if (instance == null) {
                    instance = new NITcpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context      enent {@link Context}必传,传递值为:{@link Context#getApplicationContext} 可传递类activity
     * @param pushListener 外部推送数据通知
     */
    public void init(Context context, PushListener pushListener) {
        this.pushListener = pushListener;

        ConfigProvider configProvider = new DefaultConfigProvider();
        HeartbeatHandler heartbeatHandler = new TcpHeartbeatHandler();
        socketThread = new SocketConnectorThread(context, "Demo-CLIENT",
                Thread.currentThread().getPriority() - 1);

        // Both must be set before connect, because the connector thread reads them as soon as it
        // handles the init message.
        socketThread.setConfigProvider(configProvider);
        socketThread.setHeartbeatHandler(heartbeatHandler);
        socketThread.connect(socketCallback);
    }

    /**
     * 发送登录请求
     *
     * @param loginRequest 登录参数
     * @param callback     登录回调
     */
    public void login(String loginRequest, LoginCallback callback) {
        // Only one callback is kept, so a second login replaces the first one's callback and both
        // timeouts report to the newer one.
        this.loginCallback = callback;

        // If no session has opened yet, the request is dropped silently and only the timeout below
        // reports back.
        socketThread.send(loginRequest);

        // Runs on mainHandler's thread after 60 × 1000 = 60000 ms and reports ERROR_EMPTY_RESPONSE
        // unless onReceived removed the message first.
        Message msg = Message.obtain(mainHandler, new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    loginCallback.onLoginError(new NITcpException(NITcpErrors.ERROR_EMPTY_RESPONSE,
                            "The login request timeout"));
                }
            }
        });
        msg.what = WHAT_LOGIN_TIMEOUT;
        mainHandler.sendMessageDelayed(msg, LOGIN_TIMEOUT_SECONDS * 1000);
    }

    /**
     * Called from MINA I/O threads; connect and login events are posted to mainHandler, while push
     * messages go to the listener directly on the calling I/O thread.
     */
    private class SocketCallbackImpl implements SocketCallback {

        @Override
        public void onConnected() {
            if (pushListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushListener.onConnected();
                    }
                });
            }
        }

        @Override
        public void onSent(String outgoingMessage) {

        }

        @Override
        public void onReceived(String incomingMessage) {
            String message = incomingMessage;
            // A bare "0" line is the login reply; if no timeout is pending, because it already
            // fired or no login was sent, the line is dropped rather than parsed as a push.
            if ("0".equals(message)) {
                if (mainHandler.hasMessages(WHAT_LOGIN_TIMEOUT)) {
                    mainHandler.removeMessages(WHAT_LOGIN_TIMEOUT);

                    dispatchLoginResponse(message);
                }
            } else {
                // Other lines must be JSON with "type" and an "aps" object; with
                // "content-available" the alert fields are skipped, else each is read if present,
                // e.g. {"type":"2","aps":{"alert":"hi","badge":"3"}} gives type 2, alert hi, badge
                // 3, no sound.
                try {
                    JSONObject obj = new JSONObject(message);
                    PushMessage pushMessage = new PushMessage();
                    try {
                        pushMessage.setType(Integer.parseInt(obj.getString("type")));

                        JSONObject aps = obj.getJSONObject("aps");
                        if (aps.has("content-available")) {
                            pushMessage.setContentAvailable(
                                    Integer.parseInt(aps.getString(
                                            "content-available")));
                        } else {
                            if (aps.has("alert")) {
                                pushMessage.setAlert(aps.getString("alert"));
                            }
                            if (aps.has("badge")) {
                                pushMessage.setBadge(Integer.parseInt(
                                        aps.getString("badge")));
                            }
                            if (aps.has("sound")) {
                                pushMessage.setSound(aps.getString("sound"));
                            }
                        }
                        dispatchPush(pushMessage);
                    } catch (JSONException e) {
                        // A missing type or aps key lands here; the push is dropped.
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        private void dispatchPush(final PushMessage content) {
            if (pushListener != null) {
                pushListener.onPushMessage(content);
            }
        }

        /**
         * Wraps the raw reply text, which is always "0" since only that line is routed here.
         */
        private void dispatchLoginResponse(String message) {
            final LoginResponse loginResponse = new LoginResponse();
            loginResponse.setContent(message);

            if (loginCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginCallback.onLoginResponse(loginResponse);
                    }
                });
            }
        }
    }
}
