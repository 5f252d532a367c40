/*
 * Holds the common header fields sent with a request and turns them into a JSON string by hand in
 * toString. The constructor reads the token from AppContext's "token_id" cache and fills in
 * device, OS and client-version details. toString reads the device details again before building
 * the string, so values current at serialization time replace any set through setters. The
 * timestamp is fixed when the object is created.
 */
package com.qualatra.gwead.base.http;

import android.os.Build;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.util.FileUtils;

import java.io.Serializable;

/**
 * Class JsonCommonRequestHeader
 * 消息header
 *
 */
public  class JsonCommonRequestHeader implements Serializable {

	public JsonCommonRequestHeader()
	{
		// A missing cache entry becomes an empty token instead of null. toString repeats the same
		// guard, in case setTokenId later stores null or an empty value.
		if (AppContext.getCache("token_id")==null){
			tokenId = "";
		}else{
			tokenId = AppContext.getCache("token_id");
		}

		// The request source is always "2" for new headers; only setRequestSource can change it.
		requestSource = "2";
		// Field initializers run before this constructor body, so when Build.MODEL is empty osType
		// keeps its default "Android". With a model of "Pixel 7" it becomes "Android:Pixel 7".
		if(!StringUtils.isEmpty(Build.MODEL)){
			osType = "Android:"+ Build.MODEL;
		}
		osVer = Build.VERSION.RELEASE;
		if(StringUtils.isEmpty(osVer)){
			osVer = "";
		}
		if(AppContext.getDeviceID()==null){
			mobileId = "";
		}else{
			mobileId = AppContext.getDeviceID();
		}
		if(AppContext.getVersionName()==null){
			cVer = "";
		}else{
			cVer = AppContext.getVersionName();
		}
	}

	public String getFuncVersion() {
		return funcVersion;
	}

	public void setFuncVersion(String funcVersion) {
		this.funcVersion = funcVersion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getI18n() {
		return i18n;
	}

	public void setI18n(String i18n) {
		this.i18n = i18n;
	}

	public String getRequestSource() {
		return requestSource;
	}

	public void setRequestSource(String reqSource) {
		this.requestSource = reqSource;
	}

	
	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public String getcVer() {
		return cVer;
	}

	public void setcVer(String cVer) {
		this.cVer = cVer;
	}

	//功能版本号
	private String funcVersion = "0202";
	//版本号
	private String version = "1.0";

	//时间戳
	private String timeStamp = TimeUtils.getCurrentTime("yyyyMMddHHmmssSSS");

	//功能名称
	private String funcName;

	//token ID
	private String tokenId;
	//国际化
	private String i18n;
	//请求来源
	private String requestSource;
	//操作系统类型
	private String osType = "Android";
	//操作系统版本
	private String osVer = "";
	//设备ID
	private String mobileId = "";
	//客户端版本号
	private String cVer = "";

	/**
	 * TOSTRING()动态生成
	 * @see Object#toString()
	 */
	@Override
	public String toString()
	{
		// Null and empty tokens are logged and serialized as "". funcName and i18n have no such
		// guard, so when unset they are written as the text null inside quotes.
		if(StringUtils.isEmpty(tokenId)){
			FileUtils.writeLog("JsonCommonRequestHeader toString TOKEN_ID==null");
			tokenId = "";
		}

		// Overwrites osType, osVer, mobileId and cVer from Build and AppContext, so values passed
		// to their setters never reach the output string.
		if(!StringUtils.isEmpty(Build.MODEL)){
			osType = "Android:"+ Build.MODEL;
		}
		osVer = Build.VERSION.RELEASE;
		if(StringUtils.isEmpty(osVer)){
			osVer = "";
		}
		if(AppContext.getDeviceID()==null){
			mobileId = "";
		}else{
			mobileId = AppContext.getDeviceID();
		}
		if(AppContext.getVersionName()==null){
			cVer = "";
		}else{
			cVer = AppContext.getVersionName();
		}

		// The keys are short names: fv, v, ts, fn, tk, rs and so on. A new header starts as
		// {"fv":"0202","v":"1.0",...
		String jsonStr = "{\"fv\":\"" + funcVersion + "\",";
		jsonStr += "\"v\":\"" + version + "\",";
		// The stored timestamp is reformatted with the pattern it was created with, so any value
		// passed to setTimeStamp must also be 17 digits in yyyyMMddHHmmssSSS form.
		jsonStr += "\"ts\":\"" + TimeUtils.formatTime(timeStamp,"yyyyMMddHHmmssSSS") + "\",";
		jsonStr += "\"fn\":\"" + funcName + "\",";
		jsonStr += "\"tk\":\"" + tokenId + "\",";
		jsonStr += "\"i18n\":\"" + i18n + "\",";
		jsonStr += "\"rs\":\"" + requestSource + "\",";
		jsonStr += "\"osType\":\"" + osType + "\",";
		jsonStr += "\"osVer\":\"" + osVer + "\",";
		jsonStr += "\"mobileId\":\"" + mobileId + "\",";
		jsonStr += "\"cVer\":\"" + cVer + "\",";
		// Always the constant "wey"; there is no field or setter for brand, so it cannot differ
		// between headers.
		jsonStr += "\"brandType\":\"" + FunctionIDConstants.BRAND_TYPE + "\"";
		jsonStr += "}";

		return jsonStr;
	}
}
