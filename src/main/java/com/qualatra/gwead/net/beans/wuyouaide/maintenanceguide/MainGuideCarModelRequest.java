/*
 * Adds nothing to JsonBaseRequest, so the request carries only inherited fields.
 */
package com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class MainGuideCarModelRequest extends JsonBaseRequest
{
}
