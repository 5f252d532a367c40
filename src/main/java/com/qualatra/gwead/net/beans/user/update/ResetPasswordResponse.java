package com.qualatra.gwead.net.beans.user.update;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 *@description 找回密码
 *
 */

public class ResetPasswordResponse extends JsonBaseResponse{


}
