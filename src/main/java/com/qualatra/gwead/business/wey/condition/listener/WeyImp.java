/*
 * Callback contract for the vehicle-condition screen: one method carries a refresh request for the
 * vehicle, and three receive air-conditioning data, battery data and a remote-control success
 * event.
 */
package com.qualatra.gwead.business.wey.condition.listener;

import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.service.eventbus.RemoteControlSuccessEvent;
import com.qualatra.gwead.base.service.notify.RefreshVehicleNotify;

public interface WeyImp {

    //刷新车辆回调
    public void onRefreshVehicle(RefreshVehicleNotify notify);

    //修改空调数据
    public void onAirStatus(AirStatusBo status);

    //修改电池数据
    public void onBattStatus(BattStatusBo status);

    //远程控制成功回调
    public void onRemoteControlSuccess(RemoteControlSuccessEvent eventbus);
}
