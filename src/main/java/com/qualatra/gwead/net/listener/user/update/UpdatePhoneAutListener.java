/*
 * Declares one callback, onUpdatePhoneAutResponse, which delivers an UpdatePhoneAutResponse and
 * the accompanying NetProgressDialog to any class implementing this interface.
 */
package com.qualatra.gwead.net.listener.user.update;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.user.update.UpdatePhoneAutResponse;

public interface UpdatePhoneAutListener {
    /**
     * 修改手机认证
     *
     * @param response
     * @param dialog
     */
    void onUpdatePhoneAutResponse(UpdatePhoneAutResponse response, NetProgressDialog dialog);
}
