/*
 * Describes one downloadable data file by kind, version, url, md5 and release time, with three
 * sizes (download size, unpacked size and updateSize), each a long that defaults to 0.
 */
package com.priratia.cdt.model;

import java.io.Serializable;

public class MXRegionKindDetailInfo implements Serializable{
	 private static final long serialVersionUID = -5809782578272943900L;
   	 /**
   	  * These fields have package access, so any class in com.priratia.cdt.model can read or write
   	  * them directly without the setters.
   	  */
   	 String dataKind;//下载数据种类
   	 String destVer;//版本
   	 String url;
   	 String md5;//md5校验
   	 String publicTime;//更新时间
   	 /**
   	  * No check relates the sizes, so uncompressSize may end up below size if it is set that way.
   	  */
   	 long   size;//下载文件大小
   	 long   uncompressSize;//解压文件大小
   	 long   updateSize;
   	 
	public String getDataKind() {
		return dataKind;
	}
	public String getDestVer() {
		return destVer;
	}
	public String getMd5() {
		return md5;
	}
	public String getPublicTime() {
		return publicTime;
	}
	public long getSize() {
		return size;
	}
	public long getUncompressSize() {
		return uncompressSize;
	}
	public long getUpdateSize() {
		return updateSize;
	}
	public String getUrl() {
		return url;
	}
	public void setDataKind(String dataKind) {
		this.dataKind = dataKind;
	}
	public void setDestVer(String destVer) {
		this.destVer = destVer;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setUncompressSize(long uncompressSize) {
		this.uncompressSize = uncompressSize;
	}
	public void setUpdateSize(long updateSize) {
		this.updateSize = updateSize;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
