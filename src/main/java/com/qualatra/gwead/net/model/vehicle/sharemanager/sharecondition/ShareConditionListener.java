/*
 * Callback through which ShareConditionModel returns the share-condition check result, or an
 * error, with the progress dialog.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.sharecondition;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 *
 *查询分享条件监听
 */

public interface ShareConditionListener {
    void onShareConditionResult(ShareConditionResponse shareConditionResponse, NetProgressDialog netProgressDialog);
}
