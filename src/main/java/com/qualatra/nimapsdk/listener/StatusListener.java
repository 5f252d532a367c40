/*
 * Notification contract with a start call and a stop call, neither taking arguments.
 */
package com.qualatra.nimapsdk.listener;

public interface StatusListener {
	void onStart();
	void onStop();
}
