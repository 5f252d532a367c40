/*
 * Declares one callback, onServerStationDetailResponse, which hands the implementer a
 * ServerStationDetailResponse from the maintainrecord beans along with its NetProgressDialog.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;

public interface ServerStationDetailListener {
    /**
     * 服务站详情的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onServerStationDetailResponse(ServerStationDetailResponse response,NetProgressDialog dialog);
}
