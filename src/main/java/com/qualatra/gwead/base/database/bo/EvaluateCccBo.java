/*
 * Holds one call-centre evaluation entry and turns its coded fields into display text.
 * getCallTypeStr and getCallModelStr both read callType and callModel. When callType is "3",
 * callModel selects a repair or maintenance label; otherwise it selects a call-source label, so
 * both methods branch on callType first. getCallTimeStr formats callTime through TimeUtils, and
 * getSrverEvaluateId joins siteCode, wtsNo and fc into one comma-separated key.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

/**   
 * @Title: EvaluateCccBo.java 
 * @Description: 中心呼叫评价列表bo
 */
public class EvaluateCccBo {

	private String messageId;
	private String callType;
	private String callId;
	private String evaluate;
	
	private String callModel;
	private String article;
	private String content;
	private String callTime;
	private String userId;
	
	private String siteCode;
	private String wtsNo;
	private String fc;
	private String vin;
	private String vType;
	
	/**
	 * Copies all fourteen String fields into a new instance. No field is mutable, so the two
	 * objects stay independent.
	 */
	public EvaluateCccBo getCopyData(){
		EvaluateCccBo objData = new EvaluateCccBo();
		objData.messageId = this.messageId;
		objData.callId = this.callId;
		objData.evaluate = this.evaluate;
		objData.callType = this.callType;
		objData.callModel = this.callModel;
		objData.article = this.article;
		objData.content = this.content;
		objData.callTime = this.callTime;
		objData.userId = this.userId;
		
		objData.siteCode = this.siteCode;
		objData.wtsNo = this.wtsNo;
		objData.fc = this.fc;
		objData.vin = this.vin;
		objData.vType = this.vType;
		return objData;
	}

	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getCallId() {
		return callId;
	}
	public void setCallId(String callId) {
		this.callId = callId;
	}
	public String getEvaluate() {
		return evaluate;
	}
	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}
	public String getCallType() {
		return callType;
	}
	public void setCallType(String callType) {
		this.callType = callType;
	}
	public String getCallModel() {
		return callModel;
	}
	public void setCallModel(String callModel) {
		this.callModel = callModel;
	}
	public String getArticle() {
		return article;
	}
	public void setArticle(String article) {
		this.article = article;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCallTime() {
		return callTime;
	}
	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
	public String getSiteCode() {
		return siteCode;
	}
	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}
	public String getWtsNo() {
		return wtsNo;
	}
	public void setWtsNo(String wtsNo) {
		this.wtsNo = wtsNo;
	}
	public String getFc() {
		return fc;
	}
	public void setFc(String fc) {
		this.fc = fc;
	}
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public String getvType() {
		return  vType;
	}
	public void setvType(String  vType) {
		this. vType =  vType;
	}
	
	
	/**
	*@Title getCallTypeStr
	*@Description 获取类型字符串表示
	*@return 字符串
	*/
	public String getCallTypeStr(){
		// Codes "0" to "2" map directly to a label. "3" picks the repair label for callModel "1"
		// or the maintenance label for "2", and falls back to the combined label for an empty or
		// any other callModel. Any other callType, including an empty one, yields an empty string.
		// Example: callType "3" with callModel "2" returns 保养.
		if(StringUtils.isEmpty(this.callType)){
			return "";
		}
		if("0".equals(this.callType)){
			return "导航&信息咨询";
		}
		if("1".equals(this.callType)){
			return "道路救援";
		}
		if("2".equals(this.callType)){
			return "紧急救援";
		}
		if("3".equals(this.callType)){
			if(StringUtils.isEmpty(this.callModel)){
				return "维修/保养";
			}
			if("1".equals(this.callModel)){
				return "维修";
			}
			if("2".equals(this.callModel)){
				return "保养";
			}
			return "维修/保养";
		}
		return "";
	}
	
	
	/**
	*@Title getCallTimeStr
	*@Description 获取时间字符串表示,时间格式为 yyyy-MM-dd HH:mm:ss
	*@return 字符串
	*/
	public String getCallTimeStr(){
		// Keeps characters 0 to 9 and 11 to 18 of the formatted text and puts a single space
		// between them, so a longer result is cut to 19 characters. A non-empty result shorter
		// than 19 characters makes substring throw StringIndexOutOfBoundsException. An empty
		// result becomes "---".
		String time = TimeUtils.formatTime(this.callTime, "yyyy-MM-dd HH:mm:ss");
		if(!time.isEmpty()){
			time = time.substring(0, 10)//yyyy-MM-dd
					+" "
					+ time.substring(11, 19);//HH:mm:ss
		}else{
			time = "---";
		}
		return time;
	}

	
	/**
	*@Title getCallModelStr
	*@Description 获取呼叫来源的字符串表示
	*@return 呼叫来源的字符串表示
	*/
	public String getCallModelStr(){
		// Both fields must be non-empty. For callType "3" the raw callModel is returned unchanged,
		// because there it holds the repair/maintenance choice that getCallTypeStr reads.
		// Otherwise "1", "2" and "3" become the vehicle-unit, mobile-phone and inbound
		// service-call labels, and any other value gives an empty string.
		if(StringUtils.isEmpty(this.callType)){
			return "";
		}
		if(StringUtils.isEmpty(this.callModel)){
			return "";
		}
		if("3".equals(this.callType)){
			return this.callModel;
		}
		if("1".equals(this.callModel)){
			return "车机拨打";
		}else if("2".equals(this.callModel)){
			return "手机拨打";
		}else if("3".equals(this.callModel)){
			return "客服来电";
		}
		return "";
	}
	
	/**
	 * String concatenation turns a null part into the text null, so siteCode "A", wtsNo null and
	 * fc "C" give "A,null,C".
	 */
	public String getSrverEvaluateId(){//获取 siteCode,wtsNo,fc
		return this.siteCode+","+this.wtsNo+","+this.fc;
	}
	
}
