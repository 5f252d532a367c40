/*
 * Callback contract that JPushReceiver invokes from its broadcast handling, one method per
 * forwarded JPush action, registered through JPushManager.setListener.
 */
package com.qualatra.gwead.base.push;

/**
 * ACTION_MESSAGE_RECEIVED  接收到一条自定义消息时的返回时间
 * ACTION_NOTIFICATION_RECEIVED  接收到一条推送时的返回时间
 * ACTION_NOTIFICATION_OPENED  点击一条Notifition时的返回事件
 * ACTION_RICHPUSH_CALLBACK  收到RICH PUSH回调时的返回事件
 * ACTION_CONNECTION_CHANGE  连接收状态发生变化时的返回事件
 */
public interface OnJPushReceivedListener {
	public void onRichPushCallback(String extras);

	/**
	 * The id is 0 when the broadcast carries no notification id.
	 */
	public void onNotificationReceived(int id, String title, String alert, String extras);

	public void onMessageReceived(String msgId, String title, String message, String extras);

	public void onNotificationOpened(int id, String title, String alert, String extras);

	public void onConnectionChanged(boolean connected);
}
