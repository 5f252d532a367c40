package com.qualatra.gwead.net.model.vehicle.carrecord;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * Callback for car usage record queries, called once per request with the result or an error.
 */
public interface CarRecordListener {

    /**
     * 用车记录响应
     *
     * @param response       返回对象
     * @param progressDialog dialog UI
     */
    void onRecords(CarRecordResponse response, NetProgressDialog progressDialog);
}
