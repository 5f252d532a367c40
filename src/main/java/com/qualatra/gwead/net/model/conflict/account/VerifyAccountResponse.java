/*
 * Has no fields of its own; it uses JsonBaseResponse's header and error fields.
 */
package com.qualatra.gwead.net.model.conflict.account;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class VerifyAccountResponse extends JsonBaseResponse {
}
