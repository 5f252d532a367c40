/*
 * Callback that receives the outcome of a password change, along with the progress dialog shown
 * during the request.
 */
package com.qualatra.gwead.net.model.user.accountsetpwd;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

/**
 * Description 修改密码回调接口
 */
public interface SetPwdListener {
    void onResult(SetPwdResponse response,NetProgressDialog dialog);
}
