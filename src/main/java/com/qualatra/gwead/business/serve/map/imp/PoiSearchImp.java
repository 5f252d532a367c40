/*
 * Declares the search panel's view contract. The panel hands out its own View and receives the
 * MapContext used for querying. It toggles local or remote loading, fills the keyword box, shows
 * suggestion lists, hints and search events, starts a search, and clears either its results or its
 * input.
 */
package com.qualatra.gwead.business.serve.map.imp;

import android.view.View;

import com.qualatra.gwead.business.serve.map.event.BaseMapEvent;
import com.qualatra.nimapsdk.env.MapContext;

import java.util.List;

public interface PoiSearchImp {
	// 添加视图
	public View getView();

	// 搜索范围(本地,数据)
	public void setSearchLoading(boolean isLocal);

	// 设置搜索关键词
	public void setKeyWordEt(String keyword);

	// 添加适配器
	public void setArrayAdapter(String word);

	// 显示搜索结果
	public void showSuggestions(List<String> noteList, CharSequence keyword);

	//显示事件
	public void showSearchEvent(BaseMapEvent event);
	
	// 显示搜索关键词
	public void showKeywordHint(CharSequence keyword);

	// 设置搜索接口
	public void setMapManager(MapContext mapManager);

	// 执行搜索
	public void startSearch();

	// 清除搜索结果
	public void clearResults();
	
	public void clearSearchInput();
}
