/*
 * Declares one callback, onSettingSafetyPwdResponse, which hands the implementer a
 * SettingSafetyPwdResponse along with the NetProgressDialog given with it, and nothing for
 * failures.
 */
package com.qualatra.gwead.net.listener.vehicle.safetypassword;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SettingSafetyPwdResponse;

public interface SettingSafetyPwdListener {
    /**
     * 设置安全密码回调
     *
     * @param response
     * @param dialog
     */
    void onSettingSafetyPwdResponse(SettingSafetyPwdResponse response, NetProgressDialog dialog);
}
