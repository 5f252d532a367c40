/*
 * Declares one callback, onSetEnginePrmResponse, which receives a SetEnginePrmResponse together
 * with the NetProgressDialog passed alongside it to the implementer.
 */
package com.qualatra.gwead.net.listener.vehicle.control;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.control.SetEnginePrmResponse;

public interface SetEnginePrmListener {
    /**
     * 远程设置引擎参数回调
     *
     * @param response
     * @param dialog
     */
    void onSetEnginePrmResponse(SetEnginePrmResponse response, NetProgressDialog dialog);
}
