/*
 * Declares one callback, onSecondSettingSafetyPwdResponse, which hands the implementer a
 * SecondSettingSafetyPwdResponse along with the NetProgressDialog given with it, and nothing for
 * failures.
 */
package com.qualatra.gwead.net.listener.vehicle.safetypassword;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.vehicle.safetypassword.SecondSettingSafetyPwdResponse;

public interface SecondSettingSafetyPwdListener {
    /**
     * 再次设置安全密码回调
     *
     * @param response
     * @param dialog
     */
    void onSecondSettingSafetyPwdResponse(SecondSettingSafetyPwdResponse response, NetProgressDialog dialog);
}
