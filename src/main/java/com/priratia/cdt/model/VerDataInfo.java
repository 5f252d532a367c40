/*
 * Holds one version entry inside MXRegionDetailInfoNew.verDataInfos. It stores activation code,
 * current and target version, release time, region id and update kind as strings, plus the
 * MXRegionKindDetailInfo files for that version. Its fields match MXRegionDetailInfo without
 * diff_type and regionName.
 */
package com.priratia.cdt.model;

import java.io.Serializable;
import java.util.List;

public class VerDataInfo implements Serializable {
	private static final long serialVersionUID = -5809782578272933988L;
	private String activeCode;// 激活码
	private String curVer;// 当期版本
	private String destVer;// 目标版本
	/**
	 * Null until set and shared by reference; regionId here is a separate value from the enclosing
	 * MXRegionDetailInfoNew.regionId, and nothing keeps the two equal.
	 */
	private List<MXRegionKindDetailInfo> kind_detail;
	private String publicTime;// 发布时间
	private String regionId;// 地图Id
	private String updatekind;// 升级类型

	public String getActiveCode() {
		return activeCode;
	}

	public String getCurVer() {
		return curVer;
	}

	public String getDestVer() {
		return destVer;
	}

	public List<MXRegionKindDetailInfo> getKind_detail() {
		return kind_detail;
	}

	public String getPublicTime() {
		return publicTime;
	}

	public String getRegionId() {
		return regionId;
	}

	public String getUpdatekind() {
		return updatekind;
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

	public void setKind_detail(List<MXRegionKindDetailInfo> kind_detail) {
		this.kind_detail = kind_detail;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setUpdatekind(String updatekind) {
		this.updatekind = updatekind;
	}

}
