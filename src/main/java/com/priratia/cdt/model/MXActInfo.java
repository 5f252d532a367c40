/*
 * Carries one activation result as three independent string fields (code, data version, region
 * id); nothing is validated, so each field stays null until its setter runs.
 */
package com.priratia.cdt.model;

import java.io.Serializable;

/***
 * 获取激活码返回结构体
 * 该结构体中包含actCode，dataVersion，regionId
 */
public class MXActInfo implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -5809782578272943902L;

	private String actCode;// 激活码
	private String dataVersion;// 车机版本
	private String regionId;// 地图ID

	public String getActCode() {
		return actCode;
	}

	public String getDataVersion() {
		return dataVersion;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setActCode(String actCode) {
		this.actCode = actCode;
	}

	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
