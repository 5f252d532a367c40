/*
 * Implements the common vehicle-command listener and stores one response listener passed to
 * setListener, where each call replaces the previous one.
 */
package com.qualatra.gwead.business.telecontrol.general.presenter;

import com.qualatra.gwead.net.listener.vehicle.control.CommonCommandListener;

/**
 * 车辆通用控制命令的presenter
 */
public class CommonCommandPresenter implements CommonCommandListener {
	private CommonCommandResponseListener listener;

	public interface CommonCommandResponseListener {

	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setListener(CommonCommandResponseListener listener) {
		this.listener = listener;
	}

}
