package com.qualatra.gwead.net.beans.tbox;

import com.qualatra.gwead.base.http.JsonBaseResponse;

/**
 * Answer to a wake-up of the telematics box; the result is in the base response's error code.
 */
public class WakeupTboxResponse extends JsonBaseResponse {
}
