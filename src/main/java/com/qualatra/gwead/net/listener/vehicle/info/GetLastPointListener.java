/*
 * Declares one callback, onGetLastPointResponse, which receives a GetLastPointResponse together
 * with the NetProgressDialog passed alongside it to the implementer.
 */
package com.qualatra.gwead.net.listener.vehicle.info;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.info.GetLastPointResponse;

public interface GetLastPointListener {
    /**
     * 获取车辆最后一次位置回调
     *
     * @param response
     * @param dialog
     */
    void onGetLastPointResponse(GetLastPointResponse response, NetProgressDialog dialog);
}
