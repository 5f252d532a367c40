/*
 * Response body that adds a list of RemoteControl entries to JsonBaseResponse.
 */
package com.qualatra.gwead.net.beans.vehicle.control;

import com.alibaba.fastjson.annotation.JSONField;
import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

public class RemoteControlHistoryResponse extends JsonBaseResponse {

	/**
	 * fastjson maps the singular JSON key remoteControl onto this plural field. The list is null,
	 * not empty, when never set.
	 */
	@JSONField(name = "remoteControl")
	private List<RemoteControl> remoteControls;

	public List<RemoteControl> getRemoteControls() {
		return remoteControls;
	}

	public void setRemoteControls(List<RemoteControl> remoteControls) {
		this.remoteControls = remoteControls;
	}

}
