/*
 * Reply type holding only the inherited JsonBaseResponse header and error fields.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayercouponuse;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GoodPlayerCouponUseResponse extends JsonBaseResponse {

}
