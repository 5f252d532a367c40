/*
 * Holds one POI search result, which may carry child results, each tagged with its own type name
 * as a sub-POI. Instances are built only through the private constructor, which takes coordinates
 * as separate ints and wraps them into new Points. The item can be turned into a favorite record,
 * or its children can be filtered by type.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.mapdal.PoiFavorite;

import java.util.ArrayList;
import java.util.Arrays;

public class PoiItem {

	public String name = null;	// POI名称
	public String address = null;	// POI地址
	public Point position = null;	// POI位置
	public Point entryPoint = null;	// POI入口位置
	public String phoneNum = null;	// POI电话号码
	public int distance = 0;	// 距离
	public String typeName = null;	// POI类型名称
	public PoiItem[] subPoiItems;	// 子POI结果集合
	public String[] subPoiTypes;	// 子POI类型名称集合
	public String typeNameAsSubPoi = null;	// 作为子POI时的类型名称

	private PoiItem(String name, String address, 
			String phoneNum, String typeName, int distance, 
			int positionX, int positionY,
			int entryX, int entryY, 
			PoiItem[] subPoiItems, String[] subPoiTypes, String typeNameAsSubPoi) {
		super();
		this.name = name;
		this.address = address;
		this.phoneNum = phoneNum;
		this.typeName = typeName;
		this.distance = distance;
		this.position = new Point(positionX, positionY);
		this.entryPoint = new Point(entryX, entryY);
		this.subPoiItems = subPoiItems;
		this.subPoiTypes = subPoiTypes;
		this.typeNameAsSubPoi = typeNameAsSubPoi;
	}

	/**
	 * Copies the position, entry point, name, address, phone and type name into a favorite; the
	 * remaining numeric arguments are zero and one text argument is null.
	 */
	public PoiFavorite toPoiFavorite() {
		return new PoiFavorite(0, position.x, position.y,
				entryPoint.x, entryPoint.y, 0L, 0, name, address,
				phoneNum, null, typeName);
	}

	/**
	 * Matches children on typeNameAsSubPoi with an exact, case-sensitive equals, keeping their
	 * order; no match gives an empty list, not null.
	 */
	public ArrayList<PoiItem> getSubPoiItemByType(String type) {
		ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
		for (PoiItem item : subPoiItems) {
			if (item.typeNameAsSubPoi.equals(type)) {
				poiItems.add(item);
			}
		}
		return poiItems;
	}

	@Override
	public String toString() {
		return "PoiItem{" +
				"name='" + name + '\'' +
				", address='" + address + '\'' +
				", position=" + position +
				", entryPoint=" + entryPoint +
				", phoneNum='" + phoneNum + '\'' +
				", distance=" + distance +
				", typeName='" + typeName + '\'' +
				", subPoiItems=" + Arrays.toString(subPoiItems) +
				", subPoiTypes=" + Arrays.toString(subPoiTypes) +
				", typeNameAsSubPoi='" + typeNameAsSubPoi + '\'' +
				'}';
	}
}
