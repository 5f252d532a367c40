/*
 * Polls the server for the current vehicle's status from a Runnable loop and applies a successful
 * answer to the local vehicle and battery records, posting a VehicleStateChangeEvent when either
 * changed. Each pass sleeps one second and counts, and a request goes out only after 30
 * consecutive eligible passes. A pass with no current user, an empty user id, one fixed user id,
 * no network or a demo user resets the count. stop() sets a volatile flag checked at the top of
 * each pass, and run() clears that flag on entry. A response with error code -101 posts a
 * ForceQuitEvent instead.
 */
package com.qualatra.gwead.base.service.thread;

import android.content.Context;
import android.text.TextUtils;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.http.JsonBaseRequest;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.service.eventbus.VehicleStateChangeEvent;
import com.qualatra.gwead.base.service.tools.VehicleAndBattUtil;
import com.qualatra.gwead.net.beans.vehicle.info.GetVehicleStateRequest;
import com.qualatra.gwead.net.beans.vehicle.info.GetVehicleStatesResponse;
import com.qualatra.gwead.net.beans.vehicle.info.VehicleStatusBean;
import com.qualatra.gwead.net.listener.vehicle.info.ServiceListener;
import com.qualatra.gwead.net.model.vehicle.info.ServiceModel;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：请求车况线程
 */
public class VehicleThread implements Runnable {
	/**
	 * volatile so a stop() call from another thread is seen by the loop without locking; the loop
	 * only checks it before sleeping, so one more sleep and pass can run after stop().
	 */
	public volatile boolean stopped = false;
	private Context context;
	/**
	 * Created on the first request and reused for every later one.
	 */
	private ServiceModel serviceModel;

	public VehicleThread(Context context) {
		this.context = context;
	}

	public void stop() {
		stopped = true;
	}

	@Override
	public void run() {
		// Cleared on entry so the same instance can be run again after stop(); a stop() that
		// happens before run() starts is overwritten here.
		stopped = false;
		// Number of consecutive one-second passes in which polling was allowed.
		int sum = 0;
		while (true) {
			if (stopped) {
				break;
			} else {
				try {
					// An interrupt is only logged and the loop continues, so only stop() ends it.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// The user is re-read on every pass, so a login or logout takes effect within
				// about a second.
				UserBo user = new KernelDataMgr(context).getCurrentUser();
				if(user == null){
					sum = 0;
					continue;
				}
				
				String userId = user.getUserId();
				if(StringUtils.isEmpty(userId)){
					sum = 0;
					continue;
				}
				
				// This fixed user id is handled like a missing user: no polling and the count
				// restarts.
				if("demo01cbadbd5d2e4bf4ab614c1c27d2".equals(userId)){
					sum = 0;
					continue;
				}

				if(!CommonUtils.isNetworkAvailable(context)){
					sum = 0;
					continue;
				}
				
				if (AppConfigParam.getInstance().isDemoUser(context)) {
					sum = 0;
					continue;
				}

				// Pre-increment, so the request fires on the 30th eligible pass: passes 1 to 29
				// leave sum at 29, pass 30 reaches 30, requests and resets to 0.
				if (++sum >= 30) {
					requestVehicleState();
					sum = 0;
				}
			}
		}
	}
	/**
	 * 请求车况更新接口 车机主动请求车况信息，如果车况有更新，则更新UI界面
	 */
	private void requestVehicleState() {
		if(serviceModel == null){
			serviceModel = new ServiceModel(context);
		}
		VehicleBo vehicle = new KernelDataMgr(context).getCurrentVehicle();
		if (vehicle == null) {
			return;
		}
		GetVehicleStateRequest request = new GetVehicleStateRequest();
		// The function name is set on the JsonBaseRequest header before the request is sent.
		JsonBaseRequest.getHeader().setFuncName("GW.M.GET_VEHICLE_STATE");
		// The VIN is kept in a final local so the listener can compare it with the vehicle that is
		// current when the answer arrives.
		final String requestVin = vehicle.getVin();
		request.setVin(vehicle.getVin());
		request.setLastUpdate(vehicle.getLastUpdate());
		serviceModel.getVehicleState(request,context,new ServiceListener() {
			@Override
			public void onVehicleStatesResponse(GetVehicleStatesResponse response) {
				if (response != null) {
					if (response.getErrorCode() == 0) {
						VehicleStatusBean vehicle = response.getVehicleSts();
						if (vehicle != null) {
							// Re-reads the current vehicle at response time; the response is
							// applied only if it is still the vehicle that was requested.
							VehicleBo vehicleFromDB = new KernelDataMgr(context).getCurrentVehicle();
							if (vehicleFromDB != null && TextUtils.equals(requestVin, vehicleFromDB.getVin())) {
								String vinFromDB = vehicleFromDB.getVin();
								VehicleAndBattUtil vehicleAndBattUtil = new VehicleAndBattUtil(context);
								boolean needNotify = false;
								// With both battery status and charge settings present, vehicle
								// and battery records are both updated; |= does not short-circuit,
								// so the battery update runs even when the vehicle update already
								// reported a change, and one event covers both.
								if (vehicle.getBattSts() != null && vehicle.getChargeSettings() != null) {
									needNotify = vehicleAndBattUtil.updateVehicleStatus(vehicle,vinFromDB);
									needNotify |= vehicleAndBattUtil.updateBattStatus(vehicle.getBattSts(),vehicle.getChargeSettings(),vinFromDB,vehicle.getLastUpdate());
									if (needNotify) {
										EventBus.getDefault().post(new VehicleStateChangeEvent());
									}
								} else {
									// Without battery data only the vehicle record is updated.
									needNotify = vehicleAndBattUtil.updateVehicleStatus(vehicle, vinFromDB);
									if (needNotify) {
										EventBus.getDefault().post(new VehicleStateChangeEvent());
									}
								}
							}
						}
					} else if (response.getErrorCode() == -101) {
						// Error code -101 triggers a forced quit; any other non-zero code is
						// ignored.
						ForceQuitEvent event = new ForceQuitEvent();
						EventBus.getDefault().post(event);
					}
				}
			}
		});
	}
}
