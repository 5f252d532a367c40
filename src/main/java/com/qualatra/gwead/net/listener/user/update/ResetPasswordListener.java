/*
 * Declares one callback, onResetPasswordResponse, which hands the implementer a
 * ResetPasswordResponse plus its NetProgressDialog, with no separate failure method.
 */
package com.qualatra.gwead.net.listener.user.update;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.update.ResetPasswordResponse;

public interface ResetPasswordListener {

    /**
     * 重置密码
     *
     * @param response
     * @param dialog
     */
    void onResetPasswordResponse(ResetPasswordResponse response, NetProgressDialog dialog);
}
