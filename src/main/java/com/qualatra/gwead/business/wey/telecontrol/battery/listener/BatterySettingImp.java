/*
 * Callbacks the battery settings presenter uses to drive its screen: switching the economy-mode
 * UI, showing the time-of-use row and picker, displaying loaded status, dismissing progress,
 * sending a built charging setting and checking the app version.
 */
package com.qualatra.gwead.business.wey.telecontrol.battery.listener;

import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.service.notify.ChargingSettingNotify;
import com.qualatra.gwead.base.view.BaseImp;
import com.qualatra.gwead.common.widget.CustomLayoutItem;

public interface BatterySettingImp extends BaseImp {
	void setElectricModeUi(boolean isElectricMode);

	void setSubscribeTouTimeVisiable(boolean show);

	void showTouTimePicker(CustomLayoutItem customLayoutItem);

	void showBattStatus(BattStatusBo status);

	void dismissProgress();

	void sendChargingSetting(ChargingSettingNotify notify);

	void checkAppVersion();
}
