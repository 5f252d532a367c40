/*
 * Describes one file inside an MXDownloadInfo request by url, kind, md5 text and task id. It
 * carries two separate sizes, downloadSize and fileSize, which nothing here compares or keeps in
 * order.
 */
package com.priratia.cdt.model;

import java.io.Serializable;

/***
 *下载Data 详情实体
 * 每个文件会存放下载命令<Data Size, Md5,Kind, DownloadTaskId> : 对应调用API 种Data Info中的每个实体
 */
public class MXDownloadDetailInfo implements Serializable {
	private static final long serialVersionUID = -5809782578272943091L;
    /**
     * Both sizes are primitive longs that default to 0, so an unset value looks like an empty
     * file, and no check keeps downloadSize at or below fileSize.
     */
    private long   downloadSize;//下载数据大小
    private String downloadTaskId;//下载TaskId
    private long   fileSize;//下载文件大小
    private String kind;//下载内容种类
    private String md5;//下载文件md5校验
    private String url;//下载文件Url
	public long getDownloadSize() {
		return downloadSize;
	}
	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}
	public String getDownloadTaskId() {
		return downloadTaskId;
	}
	public void setDownloadTaskId(String downloadTaskId) {
		this.downloadTaskId = downloadTaskId;
	}
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}   
}
