/*
 * Describes one update file within MXDeviceMessageInfo.descs by its kind, release time string, md5
 * text and size.
 */
package com.priratia.cdt.model;

import java.io.Serializable;

public class MXDeviceMessageKindInfo implements Serializable {
	private static final long serialVersionUID = -7809782578272923916L;
	private String creationDateTime;// 升级发布时间
	private String dataKind;// 升级文件类型
	private String md5;
	/**
	 * Primitive long, so an unset size reads as 0 rather than null, and callers cannot tell a
	 * missing size from an empty file.
	 */
	private long size;// 升级文件大小

	public String getCreationDateTime() {
		return creationDateTime;
	}

	public String getDataKind() {
		return dataKind;
	}

	public String getMd5() {
		return md5;
	}

	public long getSize() {
		return size;
	}

	public void setCreationDateTime(String creationDateTime) {
		this.creationDateTime = creationDateTime;
	}

	public void setDataKind(String dataKind) {
		this.dataKind = dataKind;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
