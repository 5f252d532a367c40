/*
 * Holds one electronic-fence definition: id, name, last update time, validity flag, centre
 * coordinates, radius, address, vin and user id. getCopyData, isEqualTo and toString each walk all
 * ten fields. mergeFrom fills gaps in a newly received record from a stored one, so a partial
 * update does not wipe out the values it left out.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

/**   
 * @Title: ElecfenceBo.java 
 * @Description: 电子围栏信息表bo
 */
public class ElecfenceBo {

	private String id;
	private String name;
	private long lastUpdate;
	private int valid;			// 是否有效
	private double lon;
	private double lat;
	private int radius;
	private String address;
	private String vin;
	private String userId;

	
	/**
	 * @Title: getCopyData 
	 * @Description: 生成一个新bo，赋值
	 * @return  
	 */ 
	public ElecfenceBo getCopyData(){
		// Field-by-field copy. Strings are immutable and the rest are primitives, so the copy and
		// the original stay independent.
		ElecfenceBo obj = new ElecfenceBo();
		obj.id = this.id;
		obj.name = this.name;
		obj.lastUpdate = this.lastUpdate;
		obj.valid = this.valid;
		obj.lon = this.lon;
		obj.lat = this.lat;
		obj.radius = this.radius;
		obj.address = this.address;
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
	public boolean isEqualTo(ElecfenceBo obj){
		if(obj == null){
			return false;
		}
		// Short-circuits on the first mismatch. Doubles use ==, so NaN never matches and -0.0
		// matches 0.0.
		boolean r = StringUtils.isEqual(this.id, obj.id)
				&& StringUtils.isEqual(this.name, obj.name)
				&& this.lastUpdate == obj.lastUpdate 
				&& this.valid == obj.valid
				&& this.lon == obj.lon
				&& this.lat == obj.lat
				&& this.radius == obj.radius
				&& StringUtils.isEqual(this.address, obj.address)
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
		return "id=" + this.id
				+ "\nname=" + this.name
				+ "\nlastUpdate=" + this.lastUpdate
				+ "\nvalid=" + this.valid
				+ "\nlon=" + this.lon
				+ "\nlat=" + this.lat
				+ "\nradius=" + this.radius
				+ "\naddress=" + this.address
				+ "\nvin=" + this.vin
				+ "\nuserId=" + this.userId
				+ "\n";
	}
	
	/**
	 * @Title: mergeFrom 
	 * @Description: 如果新数据中的属性为空或0，用旧数据的值更新
	 * @param bo  
	 */ 
	public void mergeFrom(ElecfenceBo bo){
		// Only name, lat, lon, lastUpdate, radius and address are filled in. id, valid, vin and
		// userId keep this object's values whatever they are. Zero counts as missing, so a real
		// coordinate of exactly 0 is replaced: with this.lat 0 and bo.lat 31.2 the result is 31.2.
		// bo is dereferenced only when some field here is empty or zero.
		if(StringUtils.isEmpty(this.getName())){
			this.setName(bo.getName());
		}
		if(this.getLat() == 0){
			this.setLat(bo.getLat());
		}
		if(this.getLon() == 0){
			this.setLon(bo.getLon());
		}
		if(this.getLastUpdate() == 0){
			this.setLastUpdate(bo.getLastUpdate());
		}
		if(this.getRadius() == 0){
			this.setRadius(bo.getRadius());
		}
		if(StringUtils.isEmpty(this.getAddress())){
			this.setAddress(bo.getAddress());
		}
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public int getValid() {
		return valid;
	}
	public void setValid(int valid) {
		this.valid = valid;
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
	public int getRadius() {
		return radius;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
