/*
 * Turns the vehicle-status and charging beans from the network into database records. Each record
 * gets the given VIN and the current user id, is saved through KernelDataMgr, and is compared with
 * the record stored before it. Both methods return true when the new record counts as a change.
 * Where a comparison is made, the previous record is fetched before the new one is saved, so the
 * result reflects this update against the prior state. The Context given at construction is used
 * for the user-id lookup and to create a fresh KernelDataMgr on each call.
 */
package com.qualatra.gwead.base.service.tools;

import android.content.Context;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.net.beans.vehicle.charging.BattStsBean;
import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;
import com.qualatra.gwead.net.beans.vehicle.info.CarStatusBean;
import com.qualatra.gwead.net.beans.vehicle.info.VehicleStatusBean;
import com.qualatra.gwead.tools.StringUtils;

public class VehicleAndBattUtil {
	
	/**
	 * Needed by AppConfigParam for the user id and by each KernelDataMgr created inside the update
	 * methods.
	 */
	private Context context;
	public VehicleAndBattUtil(Context context){
		this.context=context;
	}
	
	/**
	 * Returns false for a null bean. It also returns false when getCarStatus() is null, although a
	 * record is still saved in that case. It returns true only when car data is present and either
	 * nothing was stored before or the stored record is not isSameValue with the new one.
	 */
	public boolean updateVehicleStatus(VehicleStatusBean vehicleStatusBean,String vin){
		boolean bool=false;
		if (vehicleStatusBean == null) {
			return bool;
		}
		CarStatusBean carStatusBean = vehicleStatusBean.getCarStatus();
		VehicleStatusBo vsbo = new VehicleStatusBo();
		if (carStatusBean != null) { // 车况信息有效
			int drvDoorSts = carStatusBean.getDrvDoorSts();
			int rlDoorSts = carStatusBean.getRlDoorSts();
			int passDoorSts = carStatusBean.getPassDoorSts();
			int rrDoorSts = carStatusBean.getRrDoorSts();
			int drvDoorLockSts = carStatusBean.getDrvDoorLockSts();
			int trunkSts = carStatusBean.getTrunkSts();
			int drvWinPosnSts = carStatusBean.getDrvWinPosnSts();
			int rlWinPosnSts = carStatusBean.getRlWinPosnSts();
			int passWinPosnSts = carStatusBean.getPassWinPosnSts();
			int rrWinPosnSts = carStatusBean.getRrWinPosnSts();
			int srPosnSts = carStatusBean.getSrPosnSts();
			String vehTotDistance = carStatusBean.getVehTotDistance();
			int vehTotDistanceSts = carStatusBean.getVehTotDistanceSts();
			String remainFuel = carStatusBean.getRemainFuel();
			int remainFuelSts = carStatusBean.getRemainFuelSts();
			String drvTirePress = carStatusBean.getDrvTirePress();
			String rlTirePress = carStatusBean.getRlTirePress();
			String passTirePress = carStatusBean.getPassTirePress();
			String rrTirePress = carStatusBean.getRrTirePress();
			int tireSts = carStatusBean.getTireSts();
			String drvTireTemp = carStatusBean.getDrvTireTemp();
			String rlTireTemp = carStatusBean.getRlTireTemp();
			String passTireTemp = carStatusBean.getPassTireTemp();
			String rrTireTemp = carStatusBean.getRrTireTemp();
			String aveFuel = carStatusBean.getAveFuel();
			String aveBatt = carStatusBean.getAveBatt();
			String drvTirePressState = carStatusBean.getDrvTirePressState();
			String rlTirePressState = carStatusBean.getRlTirePressState();
			String passTirePressState = carStatusBean.getPassTirePressState();
			String rrTirePressState = carStatusBean.getRrTirePressState();
			String drvTireTempState = carStatusBean.getDrvTireTempState();
			String rlTireTempState = carStatusBean.getRlTireTempState();
			String passTireTempState = carStatusBean.getPassTireTempState();
			String rrTireTempState = carStatusBean.getRrTireTempState();
			long uploadTime = carStatusBean.getUploadTime();
			vsbo.setDrvDoorSts(drvDoorSts);
			vsbo.setRlDoorSts(rlDoorSts);
			vsbo.setPassDoorSts(passDoorSts);
			vsbo.setRrDoorSts(rrDoorSts);
			vsbo.setDrvDoorLock(drvDoorLockSts);
			vsbo.setTrunkSts(trunkSts);
			vsbo.setDrvWinSts(drvWinPosnSts);
			vsbo.setRlWinSts(rlWinPosnSts);
			vsbo.setPassWinSts(passWinPosnSts);
			vsbo.setRrWinSts(rrWinPosnSts);
			vsbo.setSrSts(srPosnSts);
			vsbo.setVehTotDis(vehTotDistance);
			vsbo.setVehTotDisSts(vehTotDistanceSts);
			vsbo.setRemainFuel(remainFuel);
			vsbo.setRemainFuelSts(remainFuelSts);
			vsbo.setDrvTirePress(drvTirePress);
			vsbo.setRlTirePress(rlTirePress);
			vsbo.setPassTirePress(passTirePress);
			vsbo.setRrTirePress(rrTirePress);
			vsbo.setDrvTireTemp(drvTireTemp);
			vsbo.setRlTireTemp(rlTireTemp);
			vsbo.setPassTireTemp(passTireTemp);
			vsbo.setRrTireTemp(rrTireTemp);
			vsbo.setTireSts(tireSts);
			vsbo.setAveFuel(aveFuel);
			vsbo.setAveBatt(aveBatt);
			vsbo.setDrvTirePressState(drvTirePressState);
			vsbo.setRlTirePressState(rlTirePressState);
			vsbo.setPassTirePressState(passTirePressState);
			vsbo.setRrTirePressState(rrTirePressState);
			vsbo.setDrvTireTempState(drvTireTempState);
			vsbo.setRlTireTempState(rlTireTempState);
			vsbo.setPassTireTempState(passTireTempState);
			vsbo.setRrTireTempState(rrTireTempState);
			vsbo.setUploadTime(uploadTime);
			// Marks this record as carrying car-condition fields; the branch without car data
			// stores 0 instead.
			vsbo.setHasVehicleState(1);
			
			long lastUpdate = vehicleStatusBean.getLastUpdate();
			String userId = AppConfigParam.getInstance().getUserId(
					context);
			if (vehicleStatusBean != null) {
				vsbo.setApptAirSts(vehicleStatusBean.getApptAirSts());
			} // 预约空调状态
			vsbo.setLastUpdate(lastUpdate);
			vsbo.setVin(vin);
			vsbo.setUserId(userId);
			KernelDataMgr mgr=new KernelDataMgr(context);
			// Read before saveVehicleStatus so the comparison below uses the record stored before
			// this update.
			VehicleStatusBo preBo=mgr.getCurrentVehicleStatus();
			mgr.saveVehicleStatus(vsbo);
			if (preBo != null) {
				// Whether fields count as equal is decided by VehicleStatusBo.isSameValue; the
				// caller only sees changed or unchanged.
				bool = !preBo.isSameValue(vsbo); // 与上次保存的车况比较
			} else {
				bool=true;
			}
		} else {// 车况信息为空
			// Saves a record holding only last-update time, appointment-air status, VIN and user
			// id; no previous-record lookup happens here, so the method returns false.
			vsbo.setHasVehicleState(0);
			long lastUpdate =vehicleStatusBean.getLastUpdate();
			String userId = AppConfigParam.getInstance().getUserId(
					context);
			if (vehicleStatusBean != null) {
				vsbo.setApptAirSts(vehicleStatusBean.getApptAirSts());
			} // 预约空调状态
			vsbo.setLastUpdate(lastUpdate);
			vsbo.setVin(vin);
			vsbo.setUserId(userId);
			KernelDataMgr mgr=new KernelDataMgr(context);
			mgr.saveVehicleStatus(vsbo);
		}
		return bool;
	}

	/**
	 * Both beans are dereferenced without null checks. Mode, SOC limit and current are parsed with
	 * Integer.parseInt only when non-empty, so an empty value leaves the field unset, while a
	 * non-numeric value throws NumberFormatException.
	 */
	public boolean updateBattStatus(BattStsBean battStsBean, BatterySettingsBean batterySetting,String vin,long lastUpdate) {
		String model = batterySetting.getMode(); // 充电模式：快速充电1 预约充电0
		String socLimit = batterySetting.getSocLimit(); // soc上限
		String current = batterySetting.getCurrent(); // 充电电流
		int obcSts = battStsBean.getObcSts(); // 充电链接状态
		int chgSts = battStsBean.getChgSts(); // 充电状态
		String battSoc = battStsBean.getBattSoc(); // 当前soc
		int socSts = battStsBean.getSocSts(); // soc状态
		long finishTime = battStsBean.getFinishTime(); // 充电deadline:结束充电时间
		int chgTime = battStsBean.getChgTime(); // 充电剩余时间
		String touStartTime = batterySetting.getDiscountStartTime(); // 便宜电时间端
		String touEndTime = batterySetting.getDiscountEndTime(); // 便宜电时间端
		int isValid = battStsBean.getCanUpdateChargeSetting(); // 充电导引设置项是否可设置
		int stopOrRevert = battStsBean.getStopOrRevert(); // 中止或恢复可用
		String hcuEVContnsDistance = battStsBean.getHcuEVContnsDistance(); // 车载计算的EV行驶距离
		
		BattStatusBo bbo = new BattStatusBo();
		if (!StringUtils.isEmpty(model)) {
			bbo.setModel(Integer.parseInt(model));
		}
		if (!StringUtils.isEmpty(socLimit)) {
			bbo.setSocLimit(Integer.parseInt(socLimit));
		}
		if (!StringUtils.isEmpty(current)) {
			bbo.setCurrent(Integer.parseInt(current));
		}
		bbo.setObcSts(obcSts);
		bbo.setChgSts(chgSts);
		bbo.setBattSoc(battSoc); // 当前soc
		bbo.setSocSts(socSts);
		bbo.setFinishTime(finishTime);
		// The int remaining time is stored as text, e.g. 45 becomes "45".
		bbo.setChgTime(chgTime + "");
		// Read here but only used inside the scheduled-mode block below.
		String monTime = batterySetting.getMondayUseTime();
		// In effect this requires the mode to parse to 0 (scheduled charging). For mode "1" or an
		// empty mode no weekday times or flags are set. Each weekday gets its time and flag 1 only
		// if its string is non-empty.
		if (!StringUtils.isEmpty(model) && Integer.parseInt(model) != 1 && Integer.parseInt(model) == 0) {
			if (!StringUtils.isEmpty(monTime)) {
				bbo.setMonTime(monTime);
				bbo.setMonFlag(1);
			}
			String tueTime = batterySetting.getTuesdayUseTime(); // 充电时间：周二
			if (!StringUtils.isEmpty(tueTime)) {
				bbo.setTueTime(tueTime);
				bbo.setTueFlag(1);
			}
			String wedTime = batterySetting.getWednesdayUseTime(); // 充电时间：周三
			if (!StringUtils.isEmpty(wedTime)) {
				bbo.setWedTime(wedTime);
				bbo.setWedFlag(1);
			}
			String thuTime = batterySetting.getThurdayUseTime(); // 充电时间：周四
			if (!StringUtils.isEmpty(thuTime)) {
				bbo.setThuTime(thuTime);
				bbo.setThuFlag(1);
			}
			String friTime = batterySetting.getFridayUseTime(); // 充电时间：周五
			if (!StringUtils.isEmpty(friTime)) {
				bbo.setFriTime(friTime);
				bbo.setFriFlag(1);
			}
			String satTime = batterySetting.getSaturdayUseTime(); // 充电时间：周六
			if (!StringUtils.isEmpty(satTime)) {
				bbo.setSatTime(satTime);
				bbo.setSatFlag(1);
			}
			String sunTime = batterySetting.getSundayUseTime(); // 充电时间：周日
			if (!StringUtils.isEmpty(sunTime)) {
				bbo.setSunTime(sunTime);
				bbo.setSunFlag(1);
			}
		}
		// The discount window and its flag depend only on the start time; the end time is copied
		// as received even when empty.
		if (!StringUtils.isEmpty(touStartTime)) {
			bbo.setTouStartTime(touStartTime);
			bbo.setTouEndTime(touEndTime);
			bbo.setTouFlag(1);
		}
		bbo.setIsValid(isValid);
		bbo.setStopOrRevert(stopOrRevert);
		bbo.setHcuEVContnsDistance(hcuEVContnsDistance);
		bbo.setLastUpdate(lastUpdate);
		bbo.setVin(vin);
		String userId = AppConfigParam.getInstance().getUserId(
				context);
		bbo.setUserId(userId);
		boolean bool;
		KernelDataMgr mgr=new KernelDataMgr(context);
		// Fetched before saveBattStatus so the comparison sees the prior record; preBo may be
		// null, and that case is handled inside isEquivalent.
		BattStatusBo preBo=mgr.getCurrentBattStatus();
		mgr.saveBattStatus(bbo);
		// Called on the new record, so the result depends on BattStatusBo.isEquivalent's handling
		// of the previous record.
		bool = !bbo.isEquivalent(preBo); // 与上次保存的充电状态比较
	
		return bool;
	}
}
