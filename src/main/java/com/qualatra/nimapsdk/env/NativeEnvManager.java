/*
 * Starts the map engine with a fixed key and records its authorization answer in static fields, so
 * every instance and the static getters see the latest result. Each instance holds its own
 * listener, which the callback given to NativeEnv.init notifies only after those fields are
 * updated. cleanup shuts the engine down and resets only the authenticated flag.
 */
package com.qualatra.nimapsdk.env;

import android.content.Context;

import com.ellaza.mapdal.NativeEnv;

/**
 * 地图引擎环境的启动与授权。授权结果对所有实例共享：isAuthenticated、getAuthCode、getAuthMessage
 * 读的是最近一次授权的结果，未做过授权时授权码为 0。
 */
public class NativeEnvManager {

	/** 授权结果回调，resultCode 为 0 表示成功 */
	public interface EnvListener {
		void onEnvResult(int resultCode, String msg);
	}

	private static final String MAP_KEY = "YOUR_MAP_KEY";

	/**
	 * Every constructor call overwrites this, so getInstance returns the most recently constructed
	 * manager, and only creates one when none has been made yet.
	 */
	private static NativeEnvManager instance;
	private static boolean authenticated = false;
	private static int authCode = 0;
	private static String authMessage = null;

	private EnvListener envListener;

	public NativeEnvManager() {
		instance = this;
	}

	public static synchronized NativeEnvManager getInstance() {
		if (instance == null) {
			instance = new NativeEnvManager();
		}
		return instance;
	}

	public static boolean isAuthenticated() {
		return authenticated;
	}

	public static int getAuthCode() {
		return authCode;
	}

	public static String getAuthMessage() {
		return authMessage;
	}

	public void setOnNINaviteEnvListener(EnvListener listener) {
		this.envListener = listener;
	}

	/**
	 * 启动地图引擎并授权，结果经 EnvListener 回调
	 */
	public void init(Context context) {
		NativeEnv.init(context.getApplicationContext(), MAP_KEY, new NativeEnv.AuthCallback() {
			@Override
			public void onAuthResult(int errorCode, String message) {
				// The static fields are written before the listener runs, so a listener that calls
				// isAuthenticated or getAuthCode sees this same result.
				authenticated = errorCode == 0;
				authCode = errorCode;
				authMessage = message;
				if (envListener != null) {
					envListener.onEnvResult(errorCode, message);
				}
			}
		});
	}

	/**
	 * 关闭地图引擎，授权随之失效
	 */
	public void cleanup() {
		NativeEnv.cleanup();
		// authCode and authMessage are left untouched, so after cleanup getAuthCode still reports
		// the last answer while isAuthenticated is false.
		authenticated = false;
	}
}
