/*
 * Actions a battery settings screen forwards to its presenter: loading saved settings, editing the
 * mode, time-of-use, state-of-charge limit, current and per-weekday schedules, then submitting and
 * sending the charging request. In BatterySettingPresenter, loadSettings must come first because
 * it sets up the state that the setters write to.
 */
package com.qualatra.gwead.business.wey.telecontrol.battery.listener;

import com.qualatra.gwead.common.widget.CustomLayoutItem;

public interface BatterySettingListener {
	void loadSettings();

	void toggleElectricMode();

	void setTouEnabled(boolean b);

	void onTouTimeClick(CustomLayoutItem touStartTime);

	void setTouTime(Boolean isStartTime, String value);

	void setSocLimitToBo(Integer i);

	void setElectricityCliToBo(Integer i);

	void setMonSchedule(String time, int flag);

	void setTueSchedule(String time, int flag);

	void setWedSchedule(String time, int flag);

	void setThuSchedule(String time, int flag);

	void setFriSchedule(String time, int flag);

	void setSatSchedule(String time, int flag);

	void setSunSchedule(String time, int flag);

	void submitSettings();

	void sendChargingRequest(int verifyCode1, String s);
}
