/*
 * View contract the battery-setting presenter drives: it takes battery state to render and toggles
 * the charge-mode and reminder-time widgets. It also loads the time-of-use layout, opens the
 * confirmation dialog and receives the finished ChargingSettingNotify to send.
 */
package com.qualatra.gwead.business.telecontrol.battery.listener;

import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.service.notify.ChargingSettingNotify;
import com.qualatra.gwead.base.view.BaseImp;
import com.qualatra.gwead.common.widget.CustomLayoutItem;

/**
 * Extends BaseImp, so implementers also provide that interface's methods.
 */
public interface BatterySettingImp extends BaseImp {
	/**
	 * 更新电池数据
	 */
	void updateStatusUi(BattStatusBo statusBo);
	/**
	 * 装载分时功能布局
	 */
	void showLayoutItem(CustomLayoutItem layoutItem);
	/**
	 * 显示确认面板
	 */
	void showConfirmDialog();
	/**
	 * 设置设置TOU提醒时间是否见
	 * @param isVisiable boolean
	 */
	void setSubscribeTouTimeVisiable(boolean isVisiable);
	/**
	 *
	 * @param mode boolean true:电量模式，false：智能充电模式
	 */
	void setElectricModeUi(boolean mode);
	/**
	 * 发送设置信息
	 */
	void sendChargingSetting(ChargingSettingNotify chargingSettingNotify);

}
