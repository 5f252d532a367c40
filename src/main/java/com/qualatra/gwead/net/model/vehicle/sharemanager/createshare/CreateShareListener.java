/*
 * Receives a create-share result, success or error, with the callback's progress dialog, which may
 * be null.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.createshare;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * 创建车辆共享监听
 */

public interface CreateShareListener {
    void onResponse(CreateShareResponse response, NetProgressDialog progressDialog);
}
