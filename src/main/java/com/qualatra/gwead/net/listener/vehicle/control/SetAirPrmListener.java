/*
 * Declares onSetAirPrmResponse, receiving a SetAirPrmResponse with no NetProgressDialog parameter.
 */
package com.qualatra.gwead.net.listener.vehicle.control;

import com.qualatra.gwead.net.beans.vehicle.control.SetAirPrmResponse;

public interface SetAirPrmListener {
    /**
     * 远程设置空调参数回调
     *
     * @param response
     */
    void onSetAirPrmResponse(SetAirPrmResponse response);
}
