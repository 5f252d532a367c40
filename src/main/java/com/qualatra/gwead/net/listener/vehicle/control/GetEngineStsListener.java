/*
 * Declares one callback, onGetEngineStsResponse, which receives a GetEngineStsResponse together
 * with the NetProgressDialog passed alongside it to the implementer.
 */
package com.qualatra.gwead.net.listener.vehicle.control;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.control.GetEngineStsResponse;

public interface GetEngineStsListener {
    /**
     * 获取远程引擎状态回调
     *
     * @param response
     * @param dialog
     */
    void onGetEngineStsResponse(GetEngineStsResponse response, NetProgressDialog dialog);

}
