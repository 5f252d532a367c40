/*
 * Result type for the verify call; it adds nothing to JsonBaseResponse.
 */
package com.qualatra.gwead.net.model.user.verifypwd;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class VerifyPwdResponse extends JsonBaseResponse{
}
