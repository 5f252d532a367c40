/*
 * Declares two callbacks, one for a MaintainRecordDetailResponse and one for a
 * MaintainCommonRecordDetailResponse, each paired with a NetProgressDialog, so implementers must
 * provide both.
 */
package com.qualatra.gwead.net.listener.wuyouaide;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordDetailResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.MaintainCommonRecordDetailResponse;

public interface MaintainRecordDetailListener {
    /**
     * 保养记录详情的onResponse的回调
     *
     * @param response
     * @param dialog
     */
    void onMaintainRecordDetailResponse(MaintainRecordDetailResponse response,NetProgressDialog dialog);
    /**
     * Same shape as the method above, but takes the MaintainCommonRecordDetailResponse type from
     * the order beans package.
     */
    void onMaintainCommonRecordDetailResponse(MaintainCommonRecordDetailResponse response,NetProgressDialog dialog);

}
