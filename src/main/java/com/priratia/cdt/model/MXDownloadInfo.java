/*
 * Represents one download request for a region and device: the version pair, state, target path
 * and file head as strings, plus a list of MXDownloadDetailInfo entries for the individual files.
 * MXDownloadAllData holds a list of these and repeats the same identifying fields, so the two
 * copies are independent values the caller has to keep in step. No toString, equals or hashCode is
 * defined, so instances print and compare by identity.
 */
package com.priratia.cdt.model;

import java.io.Serializable;
import java.util.List;

/***
 * 下载文件实体 Data
 * webSocket下载命令Data
 * curVer:当前下载任务版本号
 * destVer:目标版本号
 * downloadState:下载状态
 * fileHead:文件栈名称
 * downloadRegionId:下载地图Id
 * fileRelativePath:文件相对路径
 * detailList<Data Size, Md5,Kind, DownloadTaskId> 调用API 种Data Info
 */

//一个请求一个Data
public class MXDownloadInfo implements Serializable {
	private static final long serialVersionUID = -5809782578272943307L;
    private String downloadRegionId;//下载Id
    private String deviceNo;//设备号
    private String curVer;//当前版本
    private String destVer;//目标版本
    private String downloadState;//下载状态
    private String fileRelativePath;//文件相对路径
    private String fileHead;//FileHead
    /**
     * Returned and replaced by reference, and a null list stays null, so code iterating it must
     * check first.
     */
    private List<MXDownloadDetailInfo> detailList;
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
	public List<MXDownloadDetailInfo> getDetailList() {
		return detailList;
	}
	public void setDetailList(List<MXDownloadDetailInfo> detailList) {
		this.detailList = detailList;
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
}
