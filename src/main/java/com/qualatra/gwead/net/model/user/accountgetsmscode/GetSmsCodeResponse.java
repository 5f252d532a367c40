/*
 * Adds nothing to JsonBaseResponse and carries only the inherited fields.
 */
package com.qualatra.gwead.net.model.user.accountgetsmscode;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GetSmsCodeResponse extends JsonBaseResponse
{
}
