/*
 * Request for GeneralizeActiveModel.requestActive, adding weight and height as strings to what
 * JsonBaseRequest carries.
 */
package com.qualatra.gwead.net.model.generalize;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class GeneralizeActiveRequest extends JsonBaseRequest {
	private String weight;
	private String height;

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
