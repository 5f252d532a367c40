package com.qualatra.gwead.net.model.getlogin;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * Description:  登录参数
 */

public class GetLoginRequest extends JsonBaseRequest
{

	
}
