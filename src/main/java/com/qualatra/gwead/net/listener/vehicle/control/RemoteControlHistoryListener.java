/*
 * Declares one callback, onRemoteControlHistoryResponse, which hands the implementer a
 * RemoteControlHistoryResponse along with the NetProgressDialog given with it.
 */
package com.qualatra.gwead.net.listener.vehicle.control;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlHistoryResponse;

public interface RemoteControlHistoryListener {
    /**
     * 远程控车历史列表回调
     *
     * @param response
     * @param dialog
     */
    void onRemoteControlHistoryResponse(RemoteControlHistoryResponse response, NetProgressDialog dialog);
}
