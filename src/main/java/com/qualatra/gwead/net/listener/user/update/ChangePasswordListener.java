/*
 * Declares one callback, onChangePasswordResponse, which receives a ChangePasswordResponse
 * together with the NetProgressDialog passed alongside it.
 */
package com.qualatra.gwead.net.listener.user.update;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.update.ChangePasswordResponse;

public interface ChangePasswordListener {
    /**
     * 修改密码
     *
     * @param response
     * @param dialog
     */
    void onChangePasswordResponse(ChangePasswordResponse response, NetProgressDialog dialog);
}
