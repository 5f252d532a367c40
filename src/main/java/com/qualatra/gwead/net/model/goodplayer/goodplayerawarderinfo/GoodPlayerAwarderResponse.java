/*
 * Answer to GW.M.DELIVERED_INFO; it adds no fields to JsonBaseResponse.
 */
package com.qualatra.gwead.net.model.goodplayer.goodplayerawarderinfo;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GoodPlayerAwarderResponse extends JsonBaseResponse {
}
