/*
 * Carries only what JsonBaseResponse provides: header, error code and message.
 */
package com.qualatra.gwead.net.model.ecall;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class ECallResponse extends JsonBaseResponse {

    public ECallResponse() {
    }

}
