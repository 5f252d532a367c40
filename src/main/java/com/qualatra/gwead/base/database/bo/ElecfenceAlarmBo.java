/*
 * Carries one electronic-fence alarm record: the alarm type and time, the fence it concerns (id,
 * name, address, centre coordinates, radius), the position where it fired, a description, the vin
 * and the user id. Besides plain accessors it offers a field-by-field copy, a value comparison and
 * a line-per-field text dump. All three of those methods list the same fourteen fields, so a field
 * added to the class must be added to each of them to be copied, compared and printed.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

/**   
 * @Title: ElecfenceAlarmBo.java 
 * @Description: 电子围栏报警表bo
 */
public class ElecfenceAlarmBo {

	private int alarmType;	// 报警类型
	private long alarmTime;
	private String elecfenceId;	// 电子围栏id
	private int radius;
	private double elecfenceLon;
	private double elecfenceLat;
	private String elecfenceName;
	private String elecfenceAddress;
	private double lon;
	private double lat;
	private String address;
	private String alarmDescription;
	private String vin;
	private String userId;


	/**
	 * @Title: getCopyData 
	 * @Description: 生成一个新bo，赋值
	 * @return  
	 */ 
	public ElecfenceAlarmBo getCopyData(){
		// Copies every field into a fresh instance. All fields are primitives or Strings, which
		// are immutable, so a later setter call on either object never shows up in the other.
		ElecfenceAlarmBo obj = new ElecfenceAlarmBo();
		obj.alarmType = this.alarmType;
		obj.alarmTime = this.alarmTime;
		obj.elecfenceId = this.elecfenceId;
		obj.radius = this.radius;
		obj.elecfenceLon = this.elecfenceLon;
		obj.elecfenceLat = this.elecfenceLat;
		obj.elecfenceName = this.elecfenceName;
		obj.elecfenceAddress = this.elecfenceAddress;
		obj.lon = this.lon;
		obj.lat = this.lat;
		obj.address = this.address;
		obj.alarmDescription = this.alarmDescription;
		obj.vin = this.vin;
		obj.userId = this.userId;
		return obj;
	}
	
	/**
	 * @Title: isEqualTo 
	 * @Description: 判断两个bo是不是相同（不是浅比较）
	 * @param obj
	 * @return  
	 */ 
	public boolean isEqualTo(ElecfenceAlarmBo obj){
		// A null argument yields false instead of throwing, so a possibly missing record can be
		// passed in directly.
		if(obj == null){
			return false;
		}
		// The && chain stops at the first differing field. Coordinates are compared with ==, so
		// NaN never equals itself and 0.0 equals -0.0. Text fields go through StringUtils.isEqual.
		boolean r = this.alarmType == obj.alarmType
				&& this.alarmTime == obj.alarmTime 
				&& StringUtils.isEqual(this.elecfenceId, obj.elecfenceId)
				&& this.radius == obj.radius
				&& this.elecfenceLon == obj.elecfenceLon
				&& this.elecfenceLat == obj.elecfenceLat
				&& StringUtils.isEqual(this.elecfenceName, obj.elecfenceName)
				&& StringUtils.isEqual(this.elecfenceAddress, obj.elecfenceAddress)
				&& this.lon == obj.lon
				&& this.lat == obj.lat
				&& StringUtils.isEqual(this.address, obj.address)
				&& StringUtils.isEqual(this.alarmDescription, obj.alarmDescription)
				&& StringUtils.isEqual(this.vin, obj.vin)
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
		// Emits one name=value line per field, each ended by a newline. String concatenation
		// prints a null field as the text null.
		return "alarmType=" + this.alarmType
				+ "\nalarmTime=" + this.alarmTime
				+ "\nelecfenceId=" + this.elecfenceId
				+ "\nradius=" + this.radius
				+ "\nelecfenceLon=" + this.elecfenceLon
				+ "\nelecfenceLat=" + this.elecfenceLat
				+ "\nelecfenceName=" + this.elecfenceName
				+ "\nelecfenceAddress=" + this.elecfenceAddress
				+ "\nlon=" + this.lon
				+ "\nlat=" + this.lat
				+ "\naddress=" + this.address
				+ "\nalarmDescription=" + this.alarmDescription
				+ "\nvin=" + this.vin
				+ "\nuserId=" + this.userId
				+ "\n";
	}

	public int getAlarmType() {
		return alarmType;
	}
	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}
	public long getAlarmTime() {
		return alarmTime;
	}
	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}
	public String getElecfenceId() {
		return elecfenceId;
	}
	public void setElecfenceId(String elecfenceId) {
		this.elecfenceId = elecfenceId;
	}
	public int getRadius() {
		return radius;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}
	public double getElecfenceLon() {
		return elecfenceLon;
	}
	public void setElecfenceLon(double elecfenceLon) {
		this.elecfenceLon = elecfenceLon;
	}
	public double getElecfenceLat() {
		return elecfenceLat;
	}
	public void setElecfenceLat(double elecfenceLat) {
		this.elecfenceLat = elecfenceLat;
	}
	public String getElecfenceName() {
		return elecfenceName;
	}
	public void setElecfenceName(String elecfenceName) {
		this.elecfenceName = elecfenceName;
	}
	public String getElecfenceAddress() {
		return elecfenceAddress;
	}
	public void setElecfenceAddress(String elecfenceAddress) {
		this.elecfenceAddress = elecfenceAddress;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAlarmDescription() {
		return alarmDescription;
	}
	public void setAlarmDescription(String alarmDescription) {
		this.alarmDescription = alarmDescription;
	}
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
