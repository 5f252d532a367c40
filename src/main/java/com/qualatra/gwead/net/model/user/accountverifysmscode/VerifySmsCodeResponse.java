package com.qualatra.gwead.net.model.user.accountverifysmscode;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * Description 回复Bean
 */
public class VerifySmsCodeResponse extends JsonBaseResponse {
}
