/*
 * Returns the fetched avatar response through one method, with no progress dialog.
 */
package com.qualatra.gwead.net.listener.user.headportrait;

import com.qualatra.gwead.net.beans.user.headportrait.HeadPortraitResponse;

public interface HeadPortraitListener {

	/**
	 * 获取头像返回接口
	 * @param response
	 */
	public void onHeadPortrait(HeadPortraitResponse response);
}
