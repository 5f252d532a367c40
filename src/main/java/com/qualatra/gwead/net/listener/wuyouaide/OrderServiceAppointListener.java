/*
 * Declares one callback, onOrderServiceAppointResponse, which hands the implementer an
 * OrderServiceAppointResponse along with the NetProgressDialog given with it.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceAppointResponse;

public interface OrderServiceAppointListener {
    /**
     * 预约服务的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onOrderServiceAppointResponse(OrderServiceAppointResponse response, NetProgressDialog dialog);
}
