/*
 * Adds no fields, so it carries only what JsonBaseResponse declares.
 */
package com.qualatra.gwead.net.model.generalize.click;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GeneralizeClickResponse extends JsonBaseResponse {
}
