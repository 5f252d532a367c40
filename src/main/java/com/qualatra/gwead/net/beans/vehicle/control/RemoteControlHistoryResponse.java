package com.qualatra.gwead.net.beans.vehicle.control;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

/**
 * History response; the list is null, not empty, when the reply carries none.
 */
public class RemoteControlHistoryResponse extends JsonBaseResponse {

	private List<RemoteControl> remoteControls;

	public List<RemoteControl> getRemoteControls() {
		return remoteControls;
	}

	public void setRemoteControls(List<RemoteControl> remoteControls) {
		this.remoteControls = remoteControls;
	}

}
