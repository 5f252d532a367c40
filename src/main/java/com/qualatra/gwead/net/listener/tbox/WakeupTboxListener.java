/*
 * One callback receives the tbox wake-up response, and no progress dialog is passed.
 */
package com.qualatra.gwead.net.listener.tbox;

import com.qualatra.gwead.net.beans.tbox.WakeupTboxResponse;

public interface WakeupTboxListener {
	/**
	 * 
	 * @param reponse
	 */
	public void onWakeupTbox(WakeupTboxResponse reponse);
	
}
