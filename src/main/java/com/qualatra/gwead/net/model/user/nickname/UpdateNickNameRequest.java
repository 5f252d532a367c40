/*
 * Request bean pairing a nickname with an account on top of JsonBaseRequest; the fields are plain
 * getters and setters with no checks.
 */
package com.qualatra.gwead.net.model.user.nickname;

import com.qualatra.gwead.base.http.JsonBaseRequest;

public class UpdateNickNameRequest extends JsonBaseRequest {

	private String nickName;
	private String account;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
