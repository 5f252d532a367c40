/*
 * Mutable data holder for one map point: a coordinate object, display texts, integer settings, an
 * icon bitmap and boolean flags, each read and written through plain accessors. Nothing is
 * validated or copied, so the NIGeoPoint and Bitmap passed in stay shared with the caller, and
 * later changes to them show up here. Fields that are never set keep Java defaults: null for
 * objects, 0 for integers and false for flags.
 */
package com.qualatra.nimapsdk.bean;

import android.graphics.Bitmap;

/**
 * 地图上的一个兴趣点。MapContext 用 name 作点的标识（如 LPP_ID、CUSTOM_ID），address 作标题，
 * code 作地址文字；layer 是图标的 drawable 资源，category 是叠放层级（100 为选中），type 是图层，
 * zoomLevel 是 MapContext 给点分配的标记号。
 */
public class NIPoiInfo {

	/**
	 * Stays null after the no-argument constructor until setPoint is called; the coordinate
	 * getters below handle that case.
	 */
	private NIGeoPoint point;
	private String name;
	private String address;
	private String code;
	private String note;
	private String phone;
	private int layer;
	private int category;
	private int type;
	private int index;
	private int zoomLevel;
	/**
	 * Held by reference only; this class neither copies nor releases the bitmap.
	 */
	private Bitmap icon;
	/** 加入地图时查询地址 */
	private boolean highlighted;
	/** 标注为选中状态 */
	private boolean labelShown;
	/** 显示气泡 */
	private boolean selected;
	private boolean clickable;
	private boolean draggable;

	public NIPoiInfo() {
	}

	public NIPoiInfo(NIGeoPoint point) {
		this.point = point;
	}

	public NIGeoPoint getPoint() {
		return point;
	}

	public void setPoint(NIGeoPoint point) {
		this.point = point;
	}

	public double getLongitude() {
		// A missing point reads as 0 rather than throwing, so callers cannot tell it apart from a
		// real coordinate of 0 degrees.
		return point == null ? 0 : point.getLongitude();
	}

	public double getLatitude() {
		// As with getLongitude, a null point gives 0.
		return point == null ? 0 : point.getLatitude();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean isLabelShown() {
		return labelShown;
	}

	public void setLabelShown(boolean labelShown) {
		this.labelShown = labelShown;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}
}
