/*
 * Declares one callback, onCommonCommandResponse, which receives a CommonCommandResponse together
 * with the NetProgressDialog passed alongside it to the implementer.
 */
package com.qualatra.gwead.net.listener.vehicle.control;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.control.CommonCommandResponse;

public interface CommonCommandListener {
    /**
     * 通用指令接口回调
     *
     * @param response
     * @param dialog
     */
    void onCommonCommandResponse(CommonCommandResponse response, NetProgressDialog dialog);
}
