/*
 * Declares the operations of a popup for one map point. It fills in the point's name, id, address
 * and charging details, reflects whether the point is saved as a favorite, and shows or hides the
 * popup for a PoiFavoritesBo.
 */
package com.qualatra.gwead.business.serve.map.imp;

import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.business.serve.map.event.BaseMapEvent;

public interface MapPopImp {
	// 设置popupwindow标题
	public void setPoiName(String name);

	// 设置popupwindow地址
	public void setPoiAddressText(String address);

	// 设置收藏图标状态
	public void setCollectState(Boolean isSaved);

	// 显示PopupWindow
	public void showPopup(PoiFavoritesBo poiFavorites, boolean isDesShow);

	// 隐藏PopupWindow
	public void hidePopup();

	public void setPoiNameAndId(String name, String id);

	public String getPoiId();
	
	public void setPoiChargingDetail(BaseMapEvent event);

	public void setAddress(String address);
}
