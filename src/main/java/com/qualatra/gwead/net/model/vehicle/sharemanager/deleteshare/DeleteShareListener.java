/*
 * Receives a delete-share result, success or error, with the callback's progress dialog, which may
 * be null.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.deleteshare;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * 删除分享监听
 */

public interface DeleteShareListener {
    void onResponse(DeleteShareResponse response, NetProgressDialog progressDialog);
}
