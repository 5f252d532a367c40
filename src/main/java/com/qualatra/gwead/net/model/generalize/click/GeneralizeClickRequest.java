/*
 * Request for GeneralizeClickModel.requestClick, adding a single id string to JsonBaseRequest.
 */
package com.qualatra.gwead.net.model.generalize.click;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class GeneralizeClickRequest extends JsonBaseRequest {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
