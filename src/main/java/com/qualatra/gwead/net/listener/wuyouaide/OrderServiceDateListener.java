/*
 * Declares one callback, onOrderServiceDateResponse, which hands the implementer an
 * OrderServiceDateResponse along with the NetProgressDialog given with it.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDateResponse;

public interface OrderServiceDateListener {
    /**
     * 获取预约日期的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onOrderServiceDateResponse(OrderServiceDateResponse response,NetProgressDialog dialog);
}
