/*
 * Result of the GW.M.GENERALIZE call. The body is parsed into these five string fields, and the
 * header is set afterwards; error-only instances leave every field null.
 */
package com.qualatra.gwead.net.model.generalize;

import com.qualatra.gwead.base.http.JsonBaseResponse;

public class GeneralizeActiveResponse extends JsonBaseResponse {
	private String title;
	private String imgId;
	private String url;
	private String openMode;
	private String id;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgId() {
		return imgId;
	}
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getOpenMode() {
		return openMode;
	}
	public void setOpenMode(String openMode) {
		this.openMode = openMode;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
