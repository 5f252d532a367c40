package com.qualatra.gwead.net.beans.message;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * Asks for the messages waiting for the logged-in user (GW.M.GET_MESSAGE_LIST); the token in the
 * header names the user, so the body is empty.
 */
public class GetMessageRequest extends JsonBaseRequest {
}
