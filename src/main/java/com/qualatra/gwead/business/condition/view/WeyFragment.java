/*
 * Hosts the vehicle-condition screen, built from two custom layouts inside a DefinedScrollView,
 * and feeds them the status objects it receives. createView inflates the view, creates the
 * WeyPresenter and binds both layouts. Every update method that touches firstLayout or
 * secondLayout therefore relies on createView having run first. A refresh goes
 * requestVehicleRefresh, then presenter.refreshVehicle, then back into forwardRefresh, which
 * passes the notify to notifyHandler. The latest VehicleStatusBo is kept in vehicleStatus and
 * pushed to both layouts together.
 */
package com.qualatra.gwead.business.condition.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.AirStatusTableMgr;
import com.qualatra.gwead.base.service.eventbus.NoNetWorkEvent;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.condition.listener.WeyImp;
import com.qualatra.gwead.business.condition.presenter.WeyPresenter;
import com.qualatra.gwead.business.condition.widget.DefinedScrollView;

import org.greenrobot.eventbus.EventBus;

public class WeyFragment extends BaseFragment implements  WeyImp{
	
	private WeyPresenter presenter ;
	/**
	 * Holds the last status passed to updateVehicleStatus. It is null until the first update, and
	 * refreshLayouts draws nothing while it is null.
	 */
	private VehicleStatusBo vehicleStatus;
	private DefinedScrollView scrollView;
	private Wey_FirstLayout firstLayout;
	private Wey_SecondLayout secondLayout;
	
	/**
	 * 更新车图及状态
	 * */
	private void refreshLayouts() {
		// Both layouts always receive the same status object, so the upper and lower panels never
		// show different snapshots.
		if (vehicleStatus != null) {
			firstLayout.updateVehicleStatus(vehicleStatus);
			secondLayout.updateTireStatus(vehicleStatus);
		}
	}

	private void bindViews(View view) {
		if (view != null) {
			this.firstLayout = (Wey_FirstLayout) view.findViewById(R.id.wey_first_layout);
			this.secondLayout = (Wey_SecondLayout) view.findViewById(R.id.wey_second_layout);
			// This gives the upper layout a back-reference to this fragment. Wey_FirstLayout casts
			// it to WeyFragment.
			firstLayout.setRootFragment(this);
		}

	}

	/**
	 * 刷新车况
	 */
	public void requestVehicleRefresh() {
		// In demo mode no network check is made. The stored status is stamped with the current
		// time and saved, and the code then still falls through to the presenter call.
		if (AppConfigParam.getInstance().isDemoMode(getActivity())) {
			firstLayout.updateTime();
			KernelDataMgr mgr = new KernelDataMgr(getActivity());
			VehicleStatusBo vehicleStatusBo =mgr.getCurrentVehicleStatus();
			// Setting the upload time to now makes the saved demo record carry a fresh timestamp.
			// This matches what updateTime has just shown in firstLayout.
			vehicleStatusBo.setUploadTime(System.currentTimeMillis());
			mgr.saveVehicleStatus(vehicleStatusBo);
		} else {
			// Outside demo mode with no network, a NoNetWorkEvent is posted and the method
			// returns, so the presenter is never asked to refresh.
			if (!AppConfigParam.getInstance().isHasNetwork()) {
				NoNetWorkEvent noNetWorkEvent = new NoNetWorkEvent();
				EventBus.getDefault().post(noNetWorkEvent);
				return;
			}
		}
		// This is reached in demo mode, and in normal mode when a network is present.
		presenter.refreshVehicle();
	}

	/**
	 *刷新车图片
	 * 	 */
	public void refreshCarImage() {
		firstLayout.refreshCarImage();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_wey_flayout, container, false);
		scrollView = (DefinedScrollView) view.findViewById(R.id.wey_container_layout);
		// The page listener is registered with an empty body, so page changes have no effect here.
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void onPageChanged(int page) {
			}
		});
		// The presenter is created before bindViews, so it exists before any layout can trigger a
		// refresh.
		presenter  = new WeyPresenter(this);
		bindViews(view);

		return view;
	}

		/**
		 * 隐藏车况检测图标
		 */
	public void hideDiagnoseIcon() {
			firstLayout.hideDiagnoseIcon();
	}

		/**
		 * 更新 预约空调状态
		 * 
		 * @param airBo
		 */
	public void updateAirStatus(final AirStatusBo airBo) {
			 if (firstLayout != null && airBo != null) {
					firstLayout.setAirOrderVisible(airBo.getHasAppt());
			 }   
	}

		/**
		 * 更新预约电池信息
		 * 
		 */
	public void updateBattStatus(BattStatusBo battStatusBo) {
			// A null battery status is replaced by an empty BattStatusBo, so firstLayout always
			// receives a non-null object.
			if (battStatusBo == null) {
				battStatusBo = new BattStatusBo();
			}

			firstLayout.updateBattStatus(battStatusBo);
	}
	
	/**
	 * 更新车图
	 * 
	 * @param bo
	 */
	public void updateVehicleStatus(VehicleStatusBo bo) {
		// vehicleStatus ends up as bo exactly as given. If bo is null, refreshLayouts leaves both
		// layouts unchanged.
		if (vehicleStatus == null) {
			vehicleStatus = new VehicleStatusBo();
		}
		vehicleStatus = bo;
		refreshLayouts();

	}
	
	/**
	 * 远程控制广播事件 上锁开锁
	 * 
	 * @param event 远程控制成功事件
	 */
	public void onRemoteControlSuccess(RemoteControlSuccessEvent event) {
		if(event != null){
			secondLayout.updateLockIconFromEvent(event);
		}
	}
	public void forwardRefresh(RefreshVehicleNotify notify){
		// When notifyHandler is null the notify is dropped with no error, and no refresh is sent.
		if(notifyHandler != null){
			notifyHandler.sendNotify(notify);
		}
	}
	
	@Override
	public void onVisibleChanged(boolean isVisibleToUser) {
		super.onVisibleChanged(isVisibleToUser);
	}
	
	
	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		// On every resume the air-conditioning booking state is re-read from AirStatusTableMgr. A
		// null result is ignored by updateAirStatus.
		updateAirStatus(new AirStatusTableMgr(getActivity()).getCurrentAirStatus());
	}

	@Override
	public void onFragmentPause() {
		
		super.onFragmentPause();
	}
}
