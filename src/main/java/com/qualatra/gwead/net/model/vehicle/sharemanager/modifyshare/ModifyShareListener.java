/*
 * Callback through which ModifyShareModel delivers a modify-share result, success or error, along
 * with that request's progress dialog.
 */
package com.qualatra.gwead.net.model.vehicle.sharemanager.modifyshare;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 *
 *修改分享监听
 */

public interface ModifyShareListener {
    void onModifyShareResult(ModifyShareResponse modifyShareResponse, NetProgressDialog netProgressDialog);
}
