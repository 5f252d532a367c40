package com.qualatra.gwead.business.telecontrol.battery.listener;

/**
 * Receives picker values for charging current and SOC limit index.
 */
public interface BatterySettingListener {
	/**
	 * 设置电流模式
	 * @param electricitycli
	 */
	void setElectricityCliToBo(Integer electricitycli);
	/**
	 * 设置Soc上限
	 * @param soclimt
	 */
	void setSocLimitToBo(Integer soclimt);

}
