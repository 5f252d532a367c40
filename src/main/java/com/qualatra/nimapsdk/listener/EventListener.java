/*
 * Generic callback that receives an integer event type with an untyped payload object.
 */
package com.qualatra.nimapsdk.listener;

public interface EventListener {
	
	void onEvent(int type,Object obj);
}
