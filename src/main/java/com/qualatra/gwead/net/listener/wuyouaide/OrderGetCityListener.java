/*
 * Declares one callback, onOrderGetCityListResponse, which hands the implementer an
 * OrderGetCityListResponse along with the NetProgressDialog given with it.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListResponse;

public interface OrderGetCityListener {
    /**
     * 获取城市列表的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onOrderGetCityListResponse(OrderGetCityListResponse response, NetProgressDialog dialog);

}
