/*
 * Builds a vehicle-status refresh message for the VIN kept in AppContext and hands it back to the
 * fragment that owns this presenter, which does the actual dispatch.
 */
package com.qualatra.gwead.business.condition.presenter;

import android.content.Context;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;
import com.qualatra.gwead.business.condition.view.WeyFragment;
import com.qualatra.gwead.net.beans.VinRequest;

public class WeyPresenter {

	private WeyFragment fragment;
	private Context context;
	
	public WeyPresenter(WeyFragment fragment){
		// The context comes from the fragment's activity at construction time. WeyFragment builds
		// the presenter inside createView, where getActivity is expected to be attached.
		this.context = fragment.getActivity() ; 
		this.fragment = fragment;
	}
	
	/**
	 * 主动刷新车况
	 */
	public void refreshVehicle(){
		VinRequest request = new VinRequest();
		// The VIN is read fresh from AppContext on every call, so a VIN stored later is picked up
		// without rebuilding the presenter.
		request.setVin(AppContext.getValue("vin"));
		// 2576: 刷新车况的消息码
		RefreshVehicleNotify notify = new RefreshVehicleNotify(2576);
		notify.setVinRequest(request);
		fragment.forwardRefresh(notify);
	}
}
