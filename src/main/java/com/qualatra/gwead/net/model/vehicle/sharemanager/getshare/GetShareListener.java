/*
 * Receives a share-list result, success or error, with the callback's progress dialog, which may
 * be null.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.getshare;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * 获取车辆分享列表监听
 */

public interface GetShareListener {
    void onResponse(GetShareResponse response, NetProgressDialog progressDialog);
}
