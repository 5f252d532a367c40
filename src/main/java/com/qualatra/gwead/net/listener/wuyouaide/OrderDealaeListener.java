/*
 * Declares one callback, onOrderDealaeListResponse, which receives an OrderDealaeListResponse
 * together with the NetProgressDialog passed alongside it to the implementer.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListResponse;

public interface OrderDealaeListener {
    /**
     * 预约经销商列表的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onOrderDealaeListResponse(OrderDealaeListResponse response, NetProgressDialog dialog);

}
