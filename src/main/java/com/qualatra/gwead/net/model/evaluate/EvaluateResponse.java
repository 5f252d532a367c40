/*
 * Adds no fields, so results rely only on what JsonBaseResponse carries.
 */
package com.qualatra.gwead.net.model.evaluate;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class EvaluateResponse extends JsonBaseResponse {
}
