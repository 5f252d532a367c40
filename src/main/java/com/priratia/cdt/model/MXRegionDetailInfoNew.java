/*
 * Describes one region for MXCarRegionInfo.descs: id, name, version pair, activation code, diff
 * type and update kind, with a list of VerDataInfo entries that each hold their own versions and
 * MXRegionKindDetailInfo files. Unlike MXRegionDetailInfo, it keeps files one level deeper, under
 * each VerDataInfo, rather than in a direct kind_detail list.
 */
package com.priratia.cdt.model;

import java.io.Serializable;
import java.util.List;

public class MXRegionDetailInfoNew implements Serializable {
	private static final long serialVersionUID = -5809782523922943909L;
	private String regionId;
	private String regionName; // 地图名称
	private String curVer;
	private String destVer;
	private String activeCode;// 激活码
	private String diff_type;
	private String upDataKind;
	/**
	 * Null until setVerDataInfos is called; it is stored by reference, so the caller's later
	 * changes to the list appear here.
	 */
	private List<VerDataInfo> verDataInfos;

	public String getActiveCode() {
		return activeCode;
	}

	public String getCurVer() {
		return curVer;
	}

	public String getDestVer() {
		return destVer;
	}

	public String getDiff_type() {
		return diff_type;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getUpDataKind() {
		return upDataKind;
	}

	public List<VerDataInfo> getVerDataInfos() {
		return verDataInfos;
	}

	public void setActiveCode(String activeCode) {
		this.activeCode = activeCode;
	}

	public void setCurVer(String curVer) {
		this.curVer = curVer;
	}

	public void setDestVer(String destVer) {
		this.destVer = destVer;
	}

	public void setDiff_type(String diff_type) {
		this.diff_type = diff_type;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setUpDataKind(String upDataKind) {
		this.upDataKind = upDataKind;
	}

	public void setVerDataInfos(List<VerDataInfo> verDataInfos) {
		this.verDataInfos = verDataInfos;
	}
}
