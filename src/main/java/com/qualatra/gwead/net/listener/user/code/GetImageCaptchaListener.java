/*
 * Both callbacks take GetImageCaptchaResponse, so an implementer with two captcha requests can
 * route each result to its own handler.
 */
package com.qualatra.gwead.net.listener.user.code;

import com.qualatra.gwead.net.beans.user.code.GetImageCaptchaResponse;

public interface GetImageCaptchaListener {

	/**
	 * 验证码接口回调
	 * @param response
	 */
	public void onImageCaptcha(GetImageCaptchaResponse response);
	/**
	 * 验证码接口回调
	 * @param response
	 */
	public void onImageCaptchaSecond(GetImageCaptchaResponse response);

}
