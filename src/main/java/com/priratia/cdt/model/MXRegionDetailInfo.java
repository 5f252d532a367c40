/*
 * Describes the download offer for one region: activation code, current and target version, diff
 * type, release time, name and update kind as plain strings. It also holds a kind_detail list of
 * MXRegionKindDetailInfo entries, each with its own url, md5 and sizes. Its versions and file list
 * match VerDataInfo, with diff_type and regionName added. Nothing compares curVer with destVer, so
 * deciding whether an update is needed is left to the caller.
 */
package com.priratia.cdt.model;

import java.io.Serializable;
import java.util.List;

/***
 * 省市下载的信息描述类
 */
public class MXRegionDetailInfo implements Serializable {
	private static final long serialVersionUID = -5809782578272943988L;
	private String activeCode;// 激活码
	private String curVer;// 当期版本
	private String destVer;// 目标版本
	private String diff_type;// 增量和全量本地层还是国家图
	/**
	 * The getter returns this exact list, so edits made through it change this object.
	 */
	private List<MXRegionKindDetailInfo> kind_detail;
	private String publicTime;// 发布时间
	private String regionId;// 地图Id
	private String regionName;// 地图名称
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

	public String getDiff_type() {
		return diff_type;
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

	public String getRegionName() {
		return regionName;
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

	public void setDiff_type(String diff_type) {
		this.diff_type = diff_type;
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

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setUpdatekind(String updatekind) {
		this.updatekind = updatekind;
	}

}
