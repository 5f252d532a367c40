/*
 * Declares two callbacks, for an OrderHistoryListResponse and an OrderCommonHistoryListResponse,
 * each paired with a NetProgressDialog, so implementers must provide both.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderCommonHistoryListResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListResponse;

public interface OrderHistoryListener {
    /**
     * 预约历史列表的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onOrderHistoryListResponse(OrderHistoryListResponse response, NetProgressDialog dialog);

    /**
     * Same shape as onOrderHistoryListResponse, but takes the OrderCommonHistoryListResponse type
     * instead.
     */
    void onOrderCommonHistoryListResponse(OrderCommonHistoryListResponse response, NetProgressDialog dialog);

}
