/*
 * Callback for emergency rescue requests.
 */
package com.qualatra.gwead.net.listener.user.emergency;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.emergency.EmergencyResponse;

/**
 * 紧急救援
 */
public interface EmergencyListener {

	 /**
	  * Receives the rescue response and the progress dialog passed with it.
	  */
	 public void onEmergency(EmergencyResponse response, NetProgressDialog dialog);

}
