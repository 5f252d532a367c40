/*
 * Holds one favourite point of interest: fPoiId and poiId, name, last update time, coordinates,
 * phone, address, an explain text, a marker flag, dealer code and user id. getCopyData and
 * isEqualTo cover all twelve fields, while toString covers eleven. mergeFrom lets a newly received
 * record borrow its missing values from a stored one.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

/**   
 * @Title: PoiFavoritesBo.java 
 * @Description: 收藏表bo
 */
public class PoiFavoritesBo {

	private String fPoiId;
	private String poiId;
	private String name;
	private long lastUpdate;
	private double lon;
	private double lat;
	private String phone;
	private String address;
	private String explain;
	private int flag;	// 收藏点标记
	private String dealerCode;
	private String userId;


	/**
	 * @Title: getCopyData 
	 * @Description: 生成一个新bo，赋值
	 * @return  
	 */ 
	public PoiFavoritesBo getCopyData(){
		// Plain field copy. No field is mutable, so the copy is independent of this object.
		PoiFavoritesBo obj = new PoiFavoritesBo();
		obj.fPoiId = this.fPoiId;
		obj.poiId = this.poiId;
		obj.name = this.name;
		obj.lastUpdate = this.lastUpdate;
		obj.lon = this.lon;
		obj.lat = this.lat;
		obj.phone = this.phone;
		obj.address = this.address;
		obj.explain = this.explain;
		obj.flag = this.flag;
		obj.dealerCode = this.dealerCode;
		obj.userId = this.userId;
		return obj;
	}
	
	/**
	 * @Title: isEqualTo 
	 * @Description: 判断两个bo是不是相同（不是浅比较）
	 * @param obj
	 * @return  
	 */ 
	public boolean isEqualTo(PoiFavoritesBo obj){
		if(obj == null){
			return false;
		}
		// Short-circuits at the first difference. lon and lat use ==, so NaN never matches and
		// -0.0 matches 0.0.
		boolean r = StringUtils.isEqual(this.fPoiId, obj.fPoiId)
				&& StringUtils.isEqual(this.poiId, obj.poiId)
				&& StringUtils.isEqual(this.name, obj.name)
				&& this.lastUpdate == obj.lastUpdate 
				&& this.lon == obj.lon
				&& this.lat == obj.lat
				&& StringUtils.isEqual(this.phone, obj.phone)
				&& StringUtils.isEqual(this.address, obj.address)
				&& StringUtils.isEqual(this.explain, obj.explain)
				&& this.flag == obj.flag
				&& StringUtils.isEqual(this.dealerCode, obj.dealerCode)
				&& StringUtils.isEqual(this.userId, obj.userId)
				;
		return r;
	}
	
	/**
	 * @Title: toString 
	 * @Description: 输出包含的数据（不含dealerCode）
	 * @return  
	 */ 
	@Override
	public String toString(){
		return "fPoiId=" + this.fPoiId
				+ "\npoiId=" + this.poiId
				+ "\nname=" + this.name
				+ "\nlastUpdate=" + this.lastUpdate
				+ "\nlon=" + this.lon
				+ "\nlat=" + this.lat
				+ "\nphone=" + this.phone
				+ "\naddress=" + this.address
				+ "\nexplain=" + this.explain
				+ "\nflag=" + this.flag
				+ "\nuserId=" + this.userId
				+ "\n";
	}
	
	/**
	 * @Title: mergeFrom 
	 * @Description: 如果新数据中的属性为空或0，用旧数据的值更新
	 * @param bo  
	 */ 
	public void mergeFrom(PoiFavoritesBo bo){
		// Nine fields are filled from bo when they are empty or zero. fPoiId, poiId and userId are
		// never touched, so they must already be set on this object. Zero means missing, so a flag
		// of 0 cannot survive a merge with a non-zero stored flag: this.flag 0 and bo.flag 2 leave
		// 2. bo is read only when some field here is empty or zero.
		if(StringUtils.isEmpty(this.getName())){
			this.setName(bo.getName());
		}
		if(this.getLastUpdate() == 0){
			this.setLastUpdate(bo.getLastUpdate());
		}
		if(this.getLat() == 0){
			this.setLat(bo.getLat());
		}
		if(this.getLon() == 0){
			this.setLon(bo.getLon());
		}
		if(StringUtils.isEmpty(this.getPhone())){
			this.setPhone(bo.getPhone());
		}
		if(StringUtils.isEmpty(this.getAddress())){
			this.setAddress(bo.getAddress());
		}
		if(StringUtils.isEmpty(this.getExplain())){
			this.setExplain(bo.getExplain());
		}
		if(this.getFlag() == 0){
			this.setFlag(bo.getFlag());
		}
		if(StringUtils.isEmpty(this.getDealerCode())){
			this.setDealerCode(bo.getDealerCode());
		}
	}

	public String getDealerCode() {
		return dealerCode;
	}
	public void setDealerCode(String dealerCode) {
		this.dealerCode = dealerCode;
	}
	public String getfPoiId() {
		return fPoiId;
	}
	public void setfPoiId(String fPoiId) {
		this.fPoiId = fPoiId;
	}
	public String getPoiId() {
		return poiId;
	}
	public void setPoiId(String poiId) {
		this.poiId = poiId;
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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
