/*
 * Pairs a city name with a region id.
 */
package com.priratia.cdt.model;

import java.io.Serializable;

/***
 * 省/市/区信息实体
 * regionid 地图ID
 * city 城市
 */
public class MXRegionCityInfo implements Serializable{
	private static final long serialVersionUID = -5809782578272943923L;

	/**
	 * Public, so code may bypass the setters; the capital letter lets setCity write City = city
	 * without this.
	 */
	public String City;//地图名称
	public String RegionId;//地图Id
	
	public String getCity() {
		return City;
	}
	public String getRegionId() {
		return RegionId;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setRegionId(String regionId) {
		RegionId = regionId;
	}	
}
