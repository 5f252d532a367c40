/*
 * Holds the battery charging settings the user is editing and turns them into a charging-settings
 * request for the view to send. loadStatus must run first: it reads the stored status for the
 * current user and vehicle, makes copies, and pushes the status to the view. The setters then edit
 * the working status; current and SOC limit are also written to the electric-mode copy.
 * saveSettings validates and snapshots pendingStatus before asking for confirmation, and
 * saveToKernel persists either that snapshot or the electric-mode copy, chosen by the current
 * model.
 */
package com.qualatra.gwead.business.telecontrol.battery.presenter;

import android.content.Context;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.ChargingSettingNotify;
import com.qualatra.gwead.business.telecontrol.battery.listener.BatterySettingImp;
import com.qualatra.gwead.business.telecontrol.battery.listener.BatterySettingListener;
import com.qualatra.gwead.common.widget.CustomLayoutItem;
import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;
import com.qualatra.gwead.net.beans.vehicle.charging.ChargingSettingsRequest;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;

public class BatterySettingPresenter implements BatterySettingListener {
	private Context context;
    /**********当前电池状态Bo************/
	private BattStatusBo status;
	/******电量模式****************/
	private BattStatusBo electricStatus;
	/************待设置的数据******************/
	private BattStatusBo	pendingStatus;
	/****初始数据*******/
	private BattStatusBo	originalStatus;
	private BatterySettingImp view;

    /**
     * status starts as a fresh BattStatusBo that loadStatus replaces; electricStatus stays null
     * until loadStatus runs, so setElectricityCliToBo and setSocLimitToBo need loadStatus called
     * first.
     */
    public BatterySettingPresenter(Context context, BatterySettingImp view) {
        this.context = context;
        this.view = view;
        status = new BattStatusBo();
    }
	/**
	 * 初始化数据
	 */
	public void loadStatus(){
	    KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
	    // The stored status is looked up by the user_id and vin values kept in AppContext.
	    status = kernelDataMgr.getBattStatus(AppContext.getValue("user_id"), AppContext.getValue("vin"));
	    originalStatus = status.getCopyData();
	    // originalStatus keeps an unedited copy, while electricStatus is a second copy forced to
	    // model 1, the value toggleModel treats as electric mode.
	    electricStatus = status.getCopyData();
        electricStatus.setModel(1);
        view.updateStatusUi(status);
	}
	/**
	 * 开始发送电池设置
	 * @param type int
	 * @param password String
	 */
	public void sendChargingRequest(int type,String password){
	    // The request is built from the working status, not from pendingStatus.
	    BatterySettingsBean batterySettingsBean = status.getBatterySettingsBeanDate();
		ChargingSettingsRequest chargSetReq = new ChargingSettingsRequest();
		chargSetReq.setChargeSetting(batterySettingsBean);
		chargSetReq.setVin(AppContext.getValue("vin"));
		chargSetReq.setFlag(type);
		// Type 0 sends the password as scyPwd; any other type sends it as signStr.
		if(type == 0)
			chargSetReq.setScyPwd(password);
		else
		    chargSetReq.setSignStr(password);
		ChargingSettingNotify settingInfo = new ChargingSettingNotify(2568);
		settingInfo.setChargingSettingsRequest(chargSetReq);
		settingInfo.setBattStatusBo(status);
		view.sendChargingSetting(settingInfo);
	}
	/**
	 * 显示按时间充电设置
	 */
	public void showTouLayout(CustomLayoutItem layoutItem){
		// The time-of-use layout is shown only while touFlag is non-zero, as set by
		// setTouEnabled(true) or loaded that way.
		if(0 != status.getTouFlag()){
		    view.showLayoutItem(layoutItem);
		}
	}
	/**
	 * 设置按时间充电的时间
	 * @param isStart boolean(true=设置开始时间，false=设置结束时间)
	 * @param str String
	 */
	public void setTouTime(Boolean isStart,String str){
		if(isStart){
			status.setTouStartTime(str);
		}else{
			status.setTouEndTime(str);
		}
	}
	/**
	 * 设置周一预约充电时间
	 * @param str String
	 */
	public void setMonSchedule(String str,int flag){
		// An empty time string keeps the stored Monday time, but the flag is always written; every
		// other day setter follows the same rule.
		if(!StringUtils.isEmpty(str)){
			status.setMonTime(str); 
		}
		status.setMonFlag(flag);
	}
	/**
	 * 设置初始预约充电是否启用
	 * @param openFlag boolean
	 */
	public void setTouEnabled(boolean openFlag){
		// Only 1 or 0 is stored, and the reminder-time visibility in the view follows the same
		// choice.
		if(openFlag){
			status.setTouFlag(1);
			view.setSubscribeTouTimeVisiable(openFlag);
		}else{
			status.setTouFlag(0);
			view.setSubscribeTouTimeVisiable(openFlag);
		}
	}
	/**
	 * 设置当前充电模式
	 */
	public void toggleModel(){
		// Model 1 becomes 0 and the view leaves electric mode; any other value, for example 0 or
		// 2, becomes 1 and the view shows electric mode.
		if(status.getModel()==1){
			status.setModel(0); 
			view.setElectricModeUi(false);
		}else {
			status.setModel(1);
			view.setElectricModeUi(true);
		}
	}
	/**
	 * 设置周二预约充电时间
	 */
	public void setTueSchedule(String str,int flag){
		if(!StringUtils.isEmpty(str)){
			status.setTueTime(str);
		}
		status.setTueFlag(flag);
	}
	/**
	 * 保存充电设置
	 */
	public void saveSettings(){
		// 防止用户多次重复点击
		if(ClickUtil.isFastDoubleClick()) return;
		// Without a network the view is told and no snapshot is taken.
		if(!AppConfigParam.getInstance().isHasNetwork()){
		    view.showNetworkUnavailable();
			return;
		}else{
				// Only model 0 requires a day: if all seven day flags are 0 a toast is shown and
				// the save stops before confirmation.
				if(status!=null&&(0==status.getModel()))
				if(0==status.getMonFlag()
						&&0==status.getTueFlag()
						&&0==status.getWedFlag()
						&&0==status.getThuFlag()
						&&0==status.getFriFlag()
						&&0==status.getSatFlag()
						&&0==status.getSunFlag()){
				    view.showToast("请至少选择一个预约充电时间生效");
					return;
				}
		}
		if(status!=null){
			//显示确认
			pendingStatus = status.getCopyData();
			view.showConfirmDialog();
		}
	}

	/**
	 * 设置周三预约充电时间
	 */
	public void setWedSchedule(String str,int flag){
		if(!StringUtils.isEmpty(str)){
			status.setWedTime(str);
		}
		status.setWedFlag(flag);
	}
	/**
	 * 保存设置到全局
	 */
	public void saveToKernel(){
		KernelDataMgr mgr = new KernelDataMgr(context);
		// The choice uses the model at call time: model 0 saves pendingStatus, any other value
		// saves electricStatus. pendingStatus is assigned only in saveSettings.
		if(0==status.getModel()){
			mgr.saveBattStatus(pendingStatus);
		}else{
			mgr.saveBattStatus(electricStatus);
		}
	}
	/**
	 * 设置周四预约充电时间
	 */
	public void setThuSchedule(String str,int flag){
		if(!StringUtils.isEmpty(str)){
			status.setThuTime(str);
		}
		status.setThuFlag(flag);
	}
	/**
	 * 设置周五预约充电时间
	 */
	public void setFriSchedule(String str,int flag){
		if(!StringUtils.isEmpty(str)){
			status.setFriTime(str);
		}
		status.setFriFlag(flag);
	}
	/**
	 * 设置周六预约充电时间
	 */
	public void setSatSchedule(String str,int flag){
		if(!StringUtils.isEmpty(str)){
			status.setSatTime(str);
		}
		status.setSatFlag(flag);
	}
	/**
	 * 设置周日预约充电时间
	 */
	public void setSunSchedule(String str,int flag){
		if(!StringUtils.isEmpty(str)){
			status.setSunTime(str);
		}
		status.setSunFlag(flag);
	}
	@Override
	public void setElectricityCliToBo(Integer electricitycli) {
	    // Writing both copies keeps the current in whichever object saveToKernel stores.
	    status.setCurrent(electricitycli); electricStatus.setCurrent(electricitycli);
	}
	@Override
	public void setSocLimitToBo(Integer soclimt) {
		// Shifts indexes 0 to 4 up by one and wraps 5 to 0; for example 2 becomes 3 and 5 becomes
		// 0, while any other value passes through unchanged.
		int temp = soclimt;
		if(temp == 5){
			temp = 0;
		}else if(temp == 4){
			temp = 5;
		}
		else if(temp == 3){
			temp = 4;
		}
		else if(temp == 2){
			temp = 3;
		}
		else if(temp == 1){
			temp = 2;
		}else if(temp == 0){
			temp = 1;
		}
		status.setSocLimit(temp);
		electricStatus.setSocLimit(temp);
	}
}
