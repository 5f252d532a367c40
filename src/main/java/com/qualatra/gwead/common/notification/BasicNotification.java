/*
 * Lazily built singleton that caches a Context plus the vibrator and notification system services
 * in static fields, then uses them to vibrate the device and to post or cancel status-bar
 * notifications. getInstance must run with a non-null Context before any other member, because
 * init reads the context and vibrate uses the static vibrator directly.
 */
package com.qualatra.gwead.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.qualatra.util.LogUtils;

import java.lang.reflect.Method;

/**
 * 提示单元
 * 
 */
public class BasicNotification {
	private static final String TAG = "Notification";

	private static Context context;

	private static BasicNotification instance = null;

	private static Vibrator vibrator;

	private static NotificationManager notificationManager;

	/**
	 * A non-null ctx always replaces the stored context, but the services are fetched only on the
	 * first call, so later contexts affect only notification building.
	 */
	public static BasicNotification getInstance(Context ctx) {
		if (ctx != null) {
			context = ctx;
		}

		if (instance == null) {
			init();
		}
		return instance;
	}

	private static void init() {
		instance = new BasicNotification();
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 振动
	 */
	public static void vibrate(long[] patter, int repeat) {
		// repeat is the index into patter to loop from, or -1 for no repetition.
		vibrator.vibrate(patter, repeat);
	}

	private static Notification lastNotification = null;

	private void showNotification(Class<?> cls, String contentTle,
			String tickerText, int NOTIFICATION_ID) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		Intent resultIntent = new Intent(context, cls);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes later notifications for the same activity
		// class reuse and update one PendingIntent.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setTicker(tickerText);
		mBuilder.setContentTitle(contentTle);
		mBuilder.setContentText(tickerText);
		mBuilder.setSubText(context.getPackageName());
		mBuilder.setAutoCancel(true);
		Notification notification = mBuilder.build();
		if (notificationManager != null) {
			// Posting again with the same id replaces the earlier notification instead of adding
			// another.
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	/***
	 * 方法名：setMessageCount 功能描述：设置一个提示数字 输入参数：@param messageCount
	 */
	private void setMessageCount(final int messageCount) {

		try {
			Object object;
			object = lastNotification.getClass()
					.getDeclaredField("extraNotification").get(lastNotification);

			Method method = object.getClass().getDeclaredMethod(
					"setMessageCount", new Class[] { int.class });
			method.invoke(object, new Object[] { messageCount });

		} catch (Exception e) {
			LogUtils.logInfo(TAG, "Exception:" + e.getMessage());
		}
	}

	/***
	 * 方法名：cancel 功能描述：撤销通知 输入参数：@param NOTIFICATION_ID
	 */
	public void cancel(int NOTIFICATION_ID) {

		if (notificationManager != null) {
			notificationManager.cancel(NOTIFICATION_ID);
		}
	}

	/***
	 * 方法名：cancelAll 功能描述：撤销所有通知
	 */
	public void cancelAll() {

		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}
}
