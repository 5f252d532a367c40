/*
 * Callback through which RelieveShareModel returns a relieve-share result, success or error, with
 * the request's progress dialog.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.relieveshare;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 *
 *解除分享监听
 */

public interface RelieveShareListener {
    void onRelieveShareResult(RelieveShareResponse relieveShareResponse, NetProgressDialog netProgressDialog);
}
