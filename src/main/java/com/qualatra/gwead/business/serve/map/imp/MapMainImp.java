/*
 * Declares the calls MapMainPresenter makes on the map screen. The presenter drives them from map
 * start-up, taps, searches and network results. For example, it calls onMapManagerReady once the
 * map starts outside station mode, showFavoritePoi whenever a point is picked, and
 * showErrorMessage when a station request fails in station mode.
 */
package com.qualatra.gwead.business.serve.map.imp;

import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.env.MapContext;

public interface MapMainImp {
	// 设置搜索视图列表
	public void setPoiSearchResultViewList(NIPoiInfo poiInfo);

	// 切换底层定位状态图标
	public void setLocationgBg(int mLocationType);

	// 检查更新
	public void checkAppVersion();

	// 地图就绪
	public void onMapManagerReady(MapContext mapManager);

	// 展示收藏点
	public void showFavoritePoi(PoiFavoritesBo poiFavorites);

	// 展示4s信息
	public void showStationDetail(ServerStationDetailResponse stationDetail);

	// 展示选中的poi信息
	public void showPoiDetail(NIPoiInfo poiInfo);

	// 展示选中的poi信息
	public void showPoiAtIndex(NIPoiInfo poiInfo, int index);

	/**
	 * The presenter passes the "num" entry of a jumped-to result here, or "0" when the result has
	 * none; only in the "0" case does it also draw the destination pin itself.
	 */
	public void applyTspFramework(String signNum);

	// 展示搜索到的poi标题
	public void showPoiTitle(String name, String id);

	// 展示错误信息
	public void showErrorMessage(String errorMsg);

	// 保存收藏点
	public void saveFavoritePoi(PoiFavoritesBo poiFavorites);
}
