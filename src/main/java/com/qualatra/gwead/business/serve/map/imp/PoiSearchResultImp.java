/*
 * Declares the result list for point searches and favorites. It hands out its View, shows a chosen
 * result on the map, and runs a paged list with pull-to-refresh and load-more, a loading dialog, a
 * result count and an empty message. Rows are maps from string keys to values. setResultList
 * replaces the rows, appendResults extends them, and the list state can be written to and read
 * back from a Bundle across page recreation.
 */
package com.qualatra.gwead.business.serve.map.imp;

import android.os.Bundle;
import android.view.View;

import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.env.MapContext;

import java.util.List;
import java.util.Map;

public interface PoiSearchResultImp {
	// 获取视图
	public View getView();

	// 显示结果poi
	public void showResultPoi(NIPoiInfo poiInfo);

	/**
	 * Receives the same MapContext type that the search panel gets through
	 * PoiSearchImp.setMapManager.
	 */
	public void setMapManager(MapContext mapManager);

	/**
	 * Sets the keyword shown as the title above the results.
	 */
	public void setTitleSearchKeyworld(String keyword);

	// 设置下拉刷新
	public void setPullRefreshEnable(boolean enable);

	// 设置上拉加载
	public void setPullLoadEnable(boolean enable);
	
	// 设置列表适配器
	public void setListAdapter(List<Map<String, Object>> list);

	// "收藏"页面一开始初始化数据适配器
	public void setFavoriteAdapter(List<Map<String, Object>> list);

	// 停止刷新
	public void stopRefresh();

	// 停止加载
	public void stopLoadMore();

	// 显示结果
	public void showPageResult(long totalPage, int currentPage, List<Map<String, Object>> list);

	// 关闭进度条
	public void dismissDialog();

	// 显示搜索结果
	public void showResultCount(int resultCount);

	// 显示弹出框
	public void showLoading();

	// 页面重建前保存内容
	public void saveInstanceState(Bundle outState);

	// 页面重建后恢复内容
	public void restoreState(Bundle savedInstanceState);

	// 页面关闭时保存内容
	public void saveState(Bundle savedInstanceState);

	// 显示默认值
	public void showEmptyMessage(String mEmptyMessage);

	// 设置搜索结果
	public void setResultList(List<Map<String, Object>> mResultList);

	// 添加list内容
	public void appendResults(List<Map<String, Object>> mResultList);
}
