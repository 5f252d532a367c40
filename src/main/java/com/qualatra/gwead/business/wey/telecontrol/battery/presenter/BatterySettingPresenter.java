/*
 * Holds the editable battery charging settings for the settings screen and turns them into a
 * charging-settings request. loadSettings reads the saved status for the current user and VIN from
 * KernelDataMgr and derives an economy-mode snapshot from it. The UI setters then edit status, and
 * the SOC limit and current are also mirrored into the economy snapshot. submitSettings validates
 * and snapshots the status, then hands control to the view's version check, while
 * sendChargingRequest builds the request from the caller's verification data. saveLocalSettings
 * stores either the submitted snapshot or the economy snapshot, depending on the current mode.
 */
package com.qualatra.gwead.business.wey.telecontrol.battery.presenter;

import android.content.Context;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.ChargingSettingNotify;
import com.qualatra.gwead.business.wey.telecontrol.battery.listener.BatterySettingImp;
import com.qualatra.gwead.business.wey.telecontrol.battery.listener.BatterySettingListener;
import com.qualatra.gwead.common.widget.CustomLayoutItem;
import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingSettingsRequest;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class BatterySettingPresenter implements BatterySettingListener {

	private BatterySettingImp view;
	private Context context;
	private BattStatusBo status;//本地保存的provider数据库中设置信息
	private BattStatusBo loadedStatus;//加载的设置信息s
	private BattStatusBo submittedStatus;//已经提交的设置信息
	/**
	 * Assigned only in loadSettings; setSocLimitToBo and setElectricityCliToBo dereference it, so
	 * calling them first throws NullPointerException.
	 */
	private BattStatusBo electricStatus;//定制的经济控制模式下的设置信息

	public BatterySettingPresenter(Context context, BatterySettingImp view) {
		this.context = context;
		this.view = view;
		// Placeholder so toggle and setter calls have an object before loadSettings replaces it
		// with the stored status.
		status = new BattStatusBo();
	}

	/**
	 * 加载本地设置
	 */
	@Override
	public void loadSettings() {
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		String vin = AppConfigParam.getInstance().getVin(context);
		status = kernelDataMgr.getBattStatus(AppConfigParam.getInstance()
				.getUserId(context), vin);

		// 已经加载的本地设置，通过复制不改变备份信息
		loadedStatus = status.getCopyData();

		// The economy snapshot starts from the loaded values but is forced to model 1, so saving
		// in economy mode stores economy settings whatever mode was loaded.
		electricStatus = status.getCopyData();
		electricStatus.setModel(1);

		view.showBattStatus(status);
	}

	@Override
	public void toggleElectricMode() {
		int model = status.getModel();
		// Only 1 maps to smart mode 0; any other value, including 0, becomes 1.
		if (model == 1) {//原来为经济模式
			status.setModel(0);//切换为智能模式
			view.setElectricModeUi(false);
		} else {
			status.setModel(1);
			view.setElectricModeUi(true);
		}
	}

	@Override
	public void setTouEnabled(boolean isChecked) {
		if (isChecked) {
			status.setTouFlag(1);
			view.setSubscribeTouTimeVisiable(isChecked);
		} else {
			status.setTouFlag(0);
			view.setSubscribeTouTimeVisiable(isChecked);
		}
	}

	@Override
	public void onTouTimeClick(CustomLayoutItem customLayoutItem) {
		// The picker opens only while time-of-use is on, so clicks on the time rows are ignored
		// when the flag is 0.
		if (status.getTouFlag() != 0)
			view.showTouTimePicker(customLayoutItem);
	}

	@Override
	public void setTouTime(Boolean isStartTime, String value) {
		// A null isStartTime throws NullPointerException when unboxed.
		if (isStartTime)
			status.setTouStartTime(value);
		else
			status.setTouEndTime(value);
	}

	// 动画数：0,1,2,3,4,5
	// 实际数：1,2,3,4,5,0
	@Override
	public void setSocLimitToBo(Integer i) {

		int j = i;

		// Shifts the slider index by one with wraparound: index 2 stores 3 and index 5 stores 0;
		// values outside 0..5 pass through unchanged.
		if (i == 5)
			j = 0;
		else if (i == 4)
			j = 5;
		else if (i == 3)
			j = 4;
		else if (i == 2)
			j = 3;
		else if (i == 1)
			j = 2;
		else if (i == 0)
			j = 1;

		status.setSocLimit(j);
		// Mirrored into the economy snapshot so saveLocalSettings keeps the latest limit when
		// saving in economy mode.
		electricStatus.setSocLimit(j);
	}

	@Override
	public void setElectricityCliToBo(Integer i) {
		status.setCurrent(i);
		electricStatus.setCurrent(i);// 注意：看服务器给的是什么东西
	}

	@Override
	public void setMonSchedule(String time, int flag) {
		// An empty time keeps the previously stored time, but the flag is always overwritten, so a
		// day can be disabled without losing its time; every weekday setter below follows this
		// pattern.
		if (!StringUtils.isEmpty(time)) {
			status.setMonTime(time);
		}
		status.setMonFlag(flag);
	}

	@Override
	public void setTueSchedule(String time, int flag) {
		if (!StringUtils.isEmpty(time)) {
			status.setTueTime(time);
		}
		status.setTueFlag(flag);
	}

	@Override
	public void setWedSchedule(String time, int flag) {
		if (!StringUtils.isEmpty(time)) {
			status.setWedTime(time);
		}
		status.setWedFlag(flag);
	}

	@Override
	public void setThuSchedule(String time, int flag) {
		if (!StringUtils.isEmpty(time)) {
			status.setThuTime(time);
		}
		status.setThuFlag(flag);
	}

	@Override
	public void setFriSchedule(String time, int flag) {
		if (!StringUtils.isEmpty(time)) {
			status.setFriTime(time);
		}
		status.setFriFlag(flag);
	}

	@Override
	public void setSatSchedule(String time, int flag) {
		if (!StringUtils.isEmpty(time)) {
			status.setSatTime(time);
		}
		status.setSatFlag(flag);
	}

	@Override
	public void setSunSchedule(String time, int flag) {
		if (!StringUtils.isEmpty(time)) {
			status.setSunTime(time);
		}
		status.setSunFlag(flag);
	}

	/**
	 * 发送智能充电功能请求
	 */
	@Override
	public void submitSettings() {
		//判断是否快速双击
		if (ClickUtil.isFastDoubleClick()) {
			// Rapid repeat taps are dropped before any network check or analytics event.
			return;
		}
		//判断网络
		if(!AppConfigParam.getInstance().isHasNetwork()){
			view.showNetStopDialog();
			return;
		}
		//统计智能充电点击数
		String userId;
		// Demo users are counted under a separately prefixed event name.
		userId = AppConfigParam.getInstance().isDemoUser(context)?"demo_"+"chargingSetting":"chargingSetting";
		MobclickAgent.onEvent(context, userId);
		//智能模式下至少需要选择一天预约充电
		if (status != null && status.getModel() == 0) {

			// In smart mode (0) at least one weekday flag must be non-zero; otherwise a message is
			// shown and nothing is submitted.
			if (status.getMonFlag() == 0 && status.getTueFlag() == 0
					&& status.getWedFlag() == 0 && status.getThuFlag() == 0
					&& status.getFriFlag() == 0 && status.getSatFlag() == 0
					&& status.getSunFlag() == 0) {
				view.applyTspFramework("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u9884\u7ea6\u5145\u7535\u65f6\u95f4\u751f\u6548");
				return;
			}
		}

		if (status != null) {
			//判断最新版本
			submittedStatus = status.getCopyData();
			// Submission continues from the view after this check; no request is sent here.
			view.checkAppVersion();
		}
	}

	@Override
	public void sendChargingRequest(int verifyCode1, String verifyCode2) {
		BatterySettingsBean bean = status.getBatterySettingsBeanDate();
		ChargingSettingsRequest chargingSettingsRequest = new ChargingSettingsRequest();
		chargingSettingsRequest.setChargeSetting(bean);
		chargingSettingsRequest.setVin(AppConfigParam.getInstance().getVin(context));
		chargingSettingsRequest.setFlag(verifyCode1);
		// verifyCode1 is also sent as the flag; 0 means verifyCode2 is the security password, and
		// any other value means it is a signature string.
		if (verifyCode1 == 0) {
			chargingSettingsRequest.setScyPwd(verifyCode2);
		} else {
			chargingSettingsRequest.setSignStr(verifyCode2);
		}

		ChargingSettingNotify notify = new ChargingSettingNotify(2568);
		notify.setChargingSettingsRequest(chargingSettingsRequest);
		// The current status travels in the notify alongside the request, so the receiver gets
		// both.
		notify.setBattStatusBo(status);
		view.sendChargingSetting(notify);
	}


	//保存当前本地应用充电模式，本地存在三类模式：1，智能模式 2，经济模式 3,上次提交的模式
	public void saveLocalSettings() {

		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		//当前模式为智能模式
		if (status.getModel() == 0) {
			kernelDataMgr.saveBattStatus(submittedStatus);
		} else {
			kernelDataMgr.saveBattStatus(electricStatus);
		}
	}
}
