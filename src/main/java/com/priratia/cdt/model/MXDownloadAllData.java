/*
 * Aggregates the state of a whole download for one region and device. It repeats the identifying
 * strings of MXDownloadInfo (region, device, current and target version, state, relative path,
 * file head), adds progress numbers, and holds the list of MXDownloadInfo requests that make it
 * up. No method derives one field from another, so speed, downloadPercent, fileTotalSize and
 * downloadAllSize agree only if the caller updates them together. Strings default to null and
 * numbers to 0 until set.
 */
package com.priratia.cdt.model;

import java.io.Serializable;
import java.util.List;

//下载的全部数据
public class MXDownloadAllData implements Serializable{
	 private static final long serialVersionUID = -641285265488966384L;
	 private String downloadRegionId;//下载地图Id
	 private String deviceNo;//下载设备号
	 private String curVer;//当前版本号
	 private String destVer;//目标版本号
	 private String downloadState;//下载状态
	 private float  speed;//下载速度
	 /**
	  * Not derived from downloadAllSize and fileTotalSize: for 250 of 1000 bytes a caller must
	  * compute 25 and set it, and no range check applies.
	  */
	 private float  downloadPercent;//下载百分比
	 private String fileRelativePath;//文件相对路径
	 private String fileHead;//文件栈
	 private long fileTotalSize;
	 private long downloadAllSize;
     private List<MXDownloadInfo> downLoadInfoList;
	/**
	 * Static accessor that returns the serialization constant regardless of instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getDownloadRegionId() {
		return downloadRegionId;
	}
	public void setDownloadRegionId(String downloadRegionId) {
		this.downloadRegionId = downloadRegionId;
	}
	public String getDeviceNo() {
		return deviceNo;
	}
	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	public String getCurVer() {
		return curVer;
	}
	public void setCurVer(String curVer) {
		this.curVer = curVer;
	}
	public String getDestVer() {
		return destVer;
	}
	public void setDestVer(String destVer) {
		this.destVer = destVer;
	}
	public String getDownloadState() {
		return downloadState;
	}
	public void setDownloadState(String downloadState) {
		this.downloadState = downloadState;
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public float getDownloadPercent() {
		return downloadPercent;
	}
	public void setDownloadPercent(float downloadPercent) {
		this.downloadPercent = downloadPercent;
	}
	public String getFileRelativePath() {
		return fileRelativePath;
	}
	public void setFileRelativePath(String fileRelativePath) {
		this.fileRelativePath = fileRelativePath;
	}
	public String getFileHead() {
		return fileHead;
	}
	public void setFileHead(String fileHead) {
		this.fileHead = fileHead;
	}
	public List<MXDownloadInfo> getDownLoadInfoList() {
		return downLoadInfoList;
	}
	public void setDownLoadInfoList(List<MXDownloadInfo> downLoadInfoList) {
		this.downLoadInfoList = downLoadInfoList;
	}
	public long getFileTotalSize() {
		return fileTotalSize;
	}
	public void setFileTotalSize(long fileTotalSize) {
		this.fileTotalSize = fileTotalSize;
	}
	public long getDownloadAllSize() {
		return downloadAllSize;
	}
	public void setDownloadAllSize(long downloadAllSize) {
		this.downloadAllSize = downloadAllSize;
	}
	@Override
	public String toString() {
		// Lists only the string fields and the download list, so speed, downloadPercent,
		// fileTotalSize and downloadAllSize never appear. Each MXDownloadInfo element prints
		// through Object's default toString, since that class does not override it.
		return "MXDownloadAllData{" +
				"downloadRegionId='" + downloadRegionId + '\'' +
				", deviceNo='" + deviceNo + '\'' +
				", curVer='" + curVer + '\'' +
				", destVer='" + destVer + '\'' +
				", downloadState='" + downloadState + '\'' +
				", fileRelativePath='" + fileRelativePath + '\'' +
				", fileHead='" + fileHead + '\'' +
				", downLoadInfoList=" + downLoadInfoList +
				'}';
	}
}
