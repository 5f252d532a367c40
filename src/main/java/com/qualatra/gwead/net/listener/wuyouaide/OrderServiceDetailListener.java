/*
 * Declares one callback, onOrderServiceDetailResponse, which hands the implementer an
 * OrderServiceDetailResponse along with the NetProgressDialog given with it.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDetailResponse;

public interface OrderServiceDetailListener {
    /**
     * 预约服务详情的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onOrderServiceDetailResponse(OrderServiceDetailResponse response,NetProgressDialog dialog);
}
