/*
 * Base fragment that binds to KernelService while resumed and unbinds when paused. It keeps the
 * service handed back by the binder so subclasses can forward remote-control notifications to it.
 * It also logs analytics events, adding a prefix for demo users.
 */
package com.qualatra.gwead.base.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.service.notify.RemoteControlNotify;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
	
	/**
	 * Set only in onServiceConnected; nothing here clears it on disconnect or unbind, and it is
	 * null until the first connection completes.
	 */
	protected KernelService kernelService;
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			kernelService = ((KernelService.KenrelBinder) service).getService();
		}
	};
	
	protected String fragName;

	public void setFragName(String name){
		fragName=name;
	}
	
	public String getFragName(){
		return fragName;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Intent intent=new Intent(
				getActivity(),KernelService.class);
		// Binds on each call; the matching unbind happens in onPause().
		getActivity().bindService(intent, 
				serviceConnection, getActivity().BIND_AUTO_CREATE);
	}
	
	/**
	 * 记录友盟事件
	 * @param eventId
	 */
	public void recordEvent(String eventId){
		// Keeps demo traffic apart in the analytics data, e.g. "login" is sent as "demo_login".
		if(AppConfigParam.getInstance().isDemoUser(getActivity())){
			eventId="demo_"+eventId;
		}
		MobclickAgent.onEvent(getActivity(), eventId);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unbindService(serviceConnection);
	}

	/**
	 * A notification sent before the service connects is dropped without any error.
	 */
	public void sendRemoteControlNotify(RemoteControlNotify notify){
		if(kernelService!=null){
			kernelService.handleNotify(notify);
		}
	}

}
