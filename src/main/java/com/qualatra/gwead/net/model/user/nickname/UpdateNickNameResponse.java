/*
 * Response type that adds nothing to JsonBaseResponse beyond a no-argument constructor.
 */
package com.qualatra.gwead.net.model.user.nickname;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class UpdateNickNameResponse extends JsonBaseResponse {


	public UpdateNickNameResponse() {
		super();
	}
}
