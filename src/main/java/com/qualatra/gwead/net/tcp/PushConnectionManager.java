/*
 * Keeps one process-wide TCP push connection. startPush stores the token, drops any existing
 * connection and re-initialises the NITcpManager client, which logs in with that token once
 * connected. The type of each pushed message is then forwarded to the registered
 * TcpNotifyListener. Callers use getInstance with a context, then setTcpNotifyListener, then
 * startPush; stopPush disconnects.
 */
package com.qualatra.gwead.net.tcp;

import android.content.Context;

import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nitcpsdk.NITcpException;
import com.qualatra.nitcpsdk.NITcpManager;
import com.qualatra.nitcpsdk.model.LoginResponse;
import com.qualatra.nitcpsdk.model.PushMessage;
import com.qualatra.nitcpsdk.api.LoginCallback;
import com.qualatra.nitcpsdk.api.PushListener;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

public class PushConnectionManager {

	public static final String TAG = "NIJsonSyncTask";
	
	private static PushConnectionManager instance;
	
	/**
	 * Static, and replaced by any non-null context given to getInstance; the latest one is what
	 * startPush passes to the TCP client.
	 */
	private static Context context;
	
	private String tokenId;
	
	/**
	 * Comes from NITcpManager's own getInstance.
	 */
	private NITcpManager tcpClient = NITcpManager.getInstance();
	
	private TcpNotifyListener tcpNotifyListener;
	
	private PushConnectionManager() {
		
	}
	
	private  static void createInstance() {
		instance = new PushConnectionManager();
	}
	
	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static PushConnectionManager getInstance(Context context1) {
		if (context1 != null) {
			context = context1;
		}
		if (instance == null) {
			createInstance();
		}
		return instance;
	}
	
	public void setTcpNotifyListener(TcpNotifyListener tcpLis) {
		this.tcpNotifyListener = tcpLis;
	}
	
	public void startPush(String tokenId){
		// An empty token leaves the current connection untouched.
		if (StringUtils.isEmpty(tokenId)) {
			return;
		}
		LogUtils.logVerbose(TAG, "TCP长连接---beginPushConection");
		FileUtils.writeLog("TCP长连接---beginPushConection");
		this.tokenId = tokenId;

        // Disconnects first, so the new token's session replaces the old one.
        tcpClient.disconnect();
		tcpClient.init(context , new PushListener() {
			
			@Override
			public void onConnected() {
				LogUtils.logError(TAG, "TCP长连接---onConnectedInstalled success");
				FileUtils.writeLog("TCP长连接---onConnectedInstalled success");
				// Login runs on every onConnected callback, using the token from the latest
				// startPush.
				login();
			}

			@Override
			public void onPushMessage(PushMessage message) {
				LogUtils.logError(TAG, "onReceiveMessage type =="+message.getType());
				FileUtils.writeLog("TCP长连接---onReceiveMessage received notification type:"+message.getType());
				// Messages that arrive before a listener is set are only logged.
				if (tcpNotifyListener != null) {
					tcpNotifyListener.onNotification(message.getType());
				}
			}
		});
	}
	
	private void login(){
		if (tokenId!=null) {
			tcpClient.login(tokenId, new LoginCallback() {
				
				@Override
				public void onLoginResponse(LoginResponse response) {
					LogUtils.logVerbose(TAG, "TCP长连接---login success:"+response.getContent());
					FileUtils.writeLog("TCP长连接---login success");
				}
				
				@Override
				public void onLoginError(NITcpException exception) {
					LogUtils.logVerbose(TAG, "TCP长连接---login failed:"+exception.toString());
					FileUtils.writeLog("TCP长连接---login failed:"+exception.toString());
				}
			});
		}
	}
	
	public void stopPush(){
		if (tcpClient!=null) {
			tcpClient.disconnect();
		}
	}
	
}
