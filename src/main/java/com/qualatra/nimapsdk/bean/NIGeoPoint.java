/*
 * A serializable pair of longitude and latitude in degrees, with public fields that are also
 * exposed through getters.
 */
package com.qualatra.nimapsdk.bean;

import java.io.Serializable;

/**
 * 地理坐标点（经度、纬度，单位：度）
 */
public class NIGeoPoint implements Serializable {

	public double longitude;
	public double latitude;

	public NIGeoPoint() {
	}

	public NIGeoPoint(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * 由文本构造，如 DecimalFormat 格式化后的 ".5" 也能解析
	 */
	public NIGeoPoint(String longitude, String latitude) {
		// Double.parseDouble accepts forms such as ".5" or " 1.5 ", but throws
		// NumberFormatException on other text and NullPointerException on null, so bad input makes
		// construction fail.
		this(Double.parseDouble(longitude), Double.parseDouble(latitude));
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
