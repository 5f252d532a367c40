/*
 * Holds the per-device answer of a region query: flat device attributes as strings plus a list of
 * MXRegionDetailInfoNew entries, each of which nests VerDataInfo and then MXRegionKindDetailInfo
 * lists. All attributes are raw strings with no parsing, so flags such as first_active keep
 * whatever text the source supplied.
 */
package com.priratia.cdt.model;

import java.io.Serializable;
import java.util.List;

/***
 * ActiveDevice 返回实体
 * 返回该车下所有RegionId 信息
 */
public class MXCarRegionInfo implements Serializable {
	private static final long serialVersionUID = -5809782578272943999L;
	private String device_no;// 设备号
	private String first_active;// 是否为第一次激活
	private String product_id;// 产品型号
	private String series;// 车系
	private String softver;// 软件版本
	private String updatekind;// 升级类型
	private String encryption;// 加密
	/**
	 * Stored and returned by reference without copying, so later changes to the caller's list show
	 * here; for Java serialization the list implementation itself must also be serializable.
	 */
	private List<MXRegionDetailInfoNew> descs;

	public List<MXRegionDetailInfoNew> getDescs() {
		return descs;
	}

	public String getDevice_no() {
		return device_no;
	}

	public String getEncryption() {
		return encryption;
	}

	public String getFirst_active() {
		return first_active;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getSeries() {
		return series;
	}

	public String getSoftver() {
		return softver;
	}

	public String getUpdatekind() {
		return updatekind;
	}

	public void setDescs(List<MXRegionDetailInfoNew> descs) {
		this.descs = descs;
	}

	public void setDevice_no(String device_no) {
		this.device_no = device_no;
	}

	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}

	public void setFirst_active(String first_active) {
		this.first_active = first_active;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public void setSoftver(String softver) {
		this.softver = softver;
	}

	public void setUpdatekind(String updatekind) {
		this.updatekind = updatekind;
	}

}
