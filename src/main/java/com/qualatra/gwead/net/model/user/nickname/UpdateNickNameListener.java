/*
 * Receives the nickname reply from UpdateNickNameModel, with the progress dialog its request
 * showed.
 */
package com.qualatra.gwead.net.model.user.nickname;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;

public interface UpdateNickNameListener {
    void onResult(NickNameRespose nickNameObject, NetProgressDialog progressDialog);  //修改昵称请求结果
}
