/*
 * Describes one device update message: activation code, data version, region id and update type as
 * raw strings. It also holds a list of MXDeviceMessageKindInfo entries that give each update
 * file's kind, time, md5 and size.
 */
package com.priratia.cdt.model;

import java.io.Serializable;
import java.util.List;

/***
 * 设备信息描述
 * 包含升级地图描述
 */
public class MXDeviceMessageInfo implements Serializable {
	private static final long serialVersionUID = -5809782578272943956L;
	private String activecode;// 激活码
	private String dbVer;// 数据版本
	/**
	 * Null until setDescs is called; the getter hands back this same list object, not a copy.
	 */
	private List<MXDeviceMessageKindInfo> descs;
	private String regionId;// 地图Id
	private String updatetype;// 升级类型
	
	public String getActivecode() {
		return activecode;
	}

	public String getDbVer() {
		return dbVer;
	}

	public List<MXDeviceMessageKindInfo> getDescs() {
		return descs;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getUpdatetype() {
		return updatetype;
	}

	public void setActivecode(String activecode) {
		this.activecode = activecode;
	}

	public void setDbVer(String dbVer) {
		this.dbVer = dbVer;
	}

	public void setDescs(List<MXDeviceMessageKindInfo> descs) {
		this.descs = descs;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setUpdatetype(String updatetype) {
		this.updatetype = updatetype;
	}
}
