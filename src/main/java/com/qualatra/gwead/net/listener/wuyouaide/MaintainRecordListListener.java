/*
 * Declares two callbacks, for a MaintainRecordResponse and a MaintainCommonRecordResponse, each
 * paired with a NetProgressDialog, so implementers must provide both.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.MaintainCommonRecordResponse;

public interface MaintainRecordListListener {
    /**
     * 保养记录列表的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onMaintainRecordResponse(MaintainRecordResponse response,NetProgressDialog dialog);
    /**
     * Same shape as the method above, but takes MaintainCommonRecordResponse from the order beans
     * package.
     */
    void onMaintainCommonRecordResponse(MaintainCommonRecordResponse response,NetProgressDialog dialog);
}
