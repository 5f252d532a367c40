/*
 * Declares one callback, onDashBoardResponse, which receives a DashBoardResponse together with the
 * NetProgressDialog passed alongside it to the implementer.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.dashboard.DashBoardResponse;

public interface  DashBoardListener {
    /**
     * 仪表盘的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onDashBoardResponse(DashBoardResponse response,NetProgressDialog dialog);
}
