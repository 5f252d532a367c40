package com.qualatra.gwead.business.wey.telecontrol.battery.listener;

/**
 * Only builds the stop or resume request; the caller supplies the verification path.
 */
public interface ControlBatteryListener {
	/**
	 * 发送请求，停止充电/恢复充电，
	 *
	 * @param status             停止充电/恢复充电操作
	 * @param isPasswordVerified 二次密码验证
	 * @param verificationCode   若未通过密码验证，则对短信验证码的校验
	 */
	void sendStopResumeRequest(int status, int isPasswordVerified, String verificationCode);
}
