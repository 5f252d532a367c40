package com.qualatra.gwead.net.listener;

import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.map.SyncFavoritePOIResponse;

/**
 * 同步收藏夹回调
 */
public interface SyncFavoritesListener {
	/**
	 * 同步收藏夹相应
	 * @param response
	 * @param dialog 进度条
	 */
	public void onSyncFavoritePoiResult(SyncFavoritePOIResponse response, NetProgressDialog dialog);
}
