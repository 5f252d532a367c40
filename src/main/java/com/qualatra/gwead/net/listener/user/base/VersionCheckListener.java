package com.qualatra.gwead.net.listener.user.base;

import com.qualatra.gwead.net.beans.user.base.VersionCheckResponse;

/**
 * 版本检测接口
 */
public interface VersionCheckListener {
	
	/**
	 * 版本检测接口
	 * @param response
	 */
	public void onVersionCheck(VersionCheckResponse response);
}
