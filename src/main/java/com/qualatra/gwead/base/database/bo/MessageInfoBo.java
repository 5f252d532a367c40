/*
 * Holds one message record: id, type, creation and fetch times, content, read status, vin, title
 * and user id. It offers a field-by-field copy, a value comparison across all nine fields and a
 * line-per-field text dump. All three must be kept in step whenever a field is added.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

/**
 * @Title: MessageInfoBo.java
 * @Description: 消息信息表bo
 */
public class MessageInfoBo {

	private String id;
	private int type;
	private long createTime;
	private long getTime;
	private String content;
	/**
	 * Starts explicitly at 0. It is copied and compared like every other field.
	 */
	private int status = 0;		// 已读状态
	private String vin;
	private String title;
	private String userId;


	/**
	 * @Title: getCopyData 
	 * @Description: 生成一个新bo，赋值
	 * @return  
	 */ 
	public MessageInfoBo getCopyData(){
		// Strings are immutable and the rest are primitives, so the copy shares no changeable
		// state with this object.
		MessageInfoBo obj = new MessageInfoBo();
		obj.id = this.id;
		obj.type = this.type;
		obj.createTime = this.createTime;
		obj.getTime = this.getTime;
		obj.content = this.content;
		obj.status = this.status;
		obj.vin = this.vin;
		obj.title = this.title;
		obj.userId = this.userId;
		return obj;
	}
	
	/**
	 * @Title: isEqualTo 
	 * @Description: 判断两个bo是不是相同（不是浅比较）
	 * @param obj
	 * @return  
	 */ 
	public boolean isEqualTo(MessageInfoBo obj){
		if(obj == null){
			return false;
		}
		// Returns false at the first mismatch. Text fields use StringUtils.isEqual and numbers use
		// ==.
		boolean r = StringUtils.isEqual(this.id, obj.id)
				&& this.type == obj.type
				&& this.createTime == obj.createTime
				&& this.getTime == obj.getTime
				&& StringUtils.isEqual(this.content, obj.content)
				&& this.status == obj.status
				&& StringUtils.isEqual(this.vin, obj.vin)
				&& StringUtils.isEqual(this.title, obj.title)
				&& StringUtils.isEqual(this.userId, obj.userId)
				;
		return r;
	}
	
	/**
	 * @Title: toString 
	 * @Description: 输出包含的数据
	 * @return  
	 */ 
	@Override
	public String toString(){
		return "id=" + this.id
				+ "\ntype=" + this.type
				+ "\ncreateTime=" + this.createTime
				+ "\ngetTime=" + this.getTime
				+ "\ncontent=" + this.content
				+ "\nstatus=" + this.status
				+ "\nvin=" + this.vin
				+ "\ntitle=" + this.title
				+ "\nuserId=" + this.userId
				+ "\n";
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getGetTime() {
		return getTime;
	}
	public void setGetTime(long getTime) {
		this.getTime = getTime;
	}
	public String getContent() {
		return content;
	}
	/**
	 * Stores the content field that getContent, getCopyData and isEqualTo read.
	 */
	public void setConcent(String content) {
		this.content = content;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
