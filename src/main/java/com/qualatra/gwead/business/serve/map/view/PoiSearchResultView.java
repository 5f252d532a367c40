/*
 * Builds and drives the POI search result panel inside a DragLayout: a keyword field that hands
 * control back to search, a pull-to-refresh result list, a city list filled by restoreState, and a
 * favorites mode. initView must run first, because it inflates the layout and assigns every widget
 * the other methods use. The presenter calls back through the PoiSearchResultImp methods to fill
 * the list, page it and switch pulling on or off. List gestures and clicks go the other way, to
 * the presenter. One adapter field is shared by normal results and favorites, and the no-data
 * header is added and removed around that adapter.
 */
package com.qualatra.gwead.business.serve.map.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.business.serve.map.imp.PoiSearchResultImp;
import com.qualatra.gwead.business.serve.map.presenter.PoiSearchResultPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.DragLayout;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.map.CityListNameBean;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.view.MainMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POI搜索结果View
 *
 *
 */
public class PoiSearchResultView extends View implements View.OnClickListener,
		PoiSearchResultImp, XListView.IXListViewListener {

	/**
	 * Used to inflate layouts, build adapters, read resources and reach the input method service.
	 */
	private Context context;

	/** POI搜索结果界面内容 */
	private View contentView;

	/** 无数据布局 */
	private View noDataView;

	/** 请输入关键字控件 */
	private EditText keywordEt;

	/** 关键字删除按钮 */
	private ImageView keywordCancelIv;

	/**
	 * Right-hand button area; its click goes to presenter.onRightButtonClick.
	 */
	private LinearLayout cancelLayout;

	/**
	 * Label inside the right-hand area; favorites mode replaces its text.
	 */
	private TextView topRightText;
	// 城市列表页面
	private LinearLayout cityListLayout;
	// 城市列表
	private ListView cityListView;

	/**
	 * Holds the result list; setCityListVisible shows either this frame or the city list, and
	 * hides the other.
	 */
	private FrameLayout listFrame;
	// 结果List
	private XListView resultList;

	// 适配器
	private PoiSearchResultAdapter adapter;
	// presenter
	private PoiSearchResultPresenter presenter;

	/**
	 * Sliding container for the panel, set by two constructors and again by initView; it must be
	 * non-null before any method that expands it or sets its slide type.
	 */
	private DragLayout dragLayout;

	private MainMapView mapView;

	/**
	 * Inflation-style constructor that leaves dragLayout and mapView null until initView supplies
	 * the drag layout.
	 */
	public PoiSearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.presenter = new PoiSearchResultPresenter(context, this);
	}

	public PoiSearchResultView(Context context, DragLayout dragLayout) {
		super(context);
		this.context = context;
		this.dragLayout = dragLayout;
		this.presenter = new PoiSearchResultPresenter(context, this);
	}

	public PoiSearchResultView(Context context, DragLayout dragLayout,
			MainMapView mapView) {
		super(context);
		this.context = context;
		this.dragLayout = dragLayout;
		this.mapView = mapView;
		this.presenter = new PoiSearchResultPresenter(context, this);
	}

	/**
	 *
	 * 开启POI搜索结果面板页面
	 *
	 * @param dragLayout
	 *            DragLayout
	 * @return 返回结果内容View
	 */
	public View initView(DragLayout dragLayout) {
		this.dragLayout = dragLayout;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.serve_map_poisearch_result_vlyout, null);

		noDataView = LayoutInflater.from(context).inflate(
				R.layout.serve_map_poisearch_result_nodata_vlayout, null);

		keywordEt = (EditText) contentView
				.findViewById(R.id.serve_map_poisearch_result_keyword_et);

		keywordCancelIv = (ImageView) contentView
				.findViewById(R.id.serve_map_poisearch_result_keyword_cancel_iv);

		cancelLayout = (LinearLayout) contentView
				.findViewById(R.id.serve_map_poisearch_result_cansel_lly);

		topRightText = (TextView) contentView
				.findViewById(R.id.serve_map_poisearch_result_top_right_tv);

		cityListLayout = (LinearLayout) contentView
				.findViewById(R.id.serve_map_poisearch_result_city_list_lly);

		cityListView = (ListView) contentView
				.findViewById(R.id.serve_map_poisearch_result_city_list_lv);

		listFrame = (FrameLayout) contentView
				.findViewById(R.id.serve_map_poisearch_result_list_fl);

		resultList = (XListView) contentView
				.findViewById(R.id.serve_map_poisearch_result_list_lv);
		// Both pull directions start enabled; showPageResult and the state methods narrow them
		// once a page has been shown.
		resultList.setPullRefreshEnable(true);
		resultList.setPullLoadEnable(true);
		resultList.setXListViewListener(this);
		// 设置自动加载更多使能标志
		resultList.setAutoLoadEnable(false);
		// 设置不显示Header的头部分割线
		resultList.setHeaderDividersEnabled(false);
		// 设置显示Footer的顶部分割线
		resultList.setFooterDividersEnabled(true);
		resultList.setDividerHeight(0);
		resultList.setHintText(
				getResources().getString(
						R.string.serve_map_xlist_header_hint_refresh_normal),
				getResources()
						.getString(
								R.string.serve_map_xlist_footer_hint_refresh_normal));

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Fast repeated taps are dropped. parent.getAdapter() is the header-wrapping
				// adapter, so getItem(position) counts header rows and still returns the matching
				// row map; that same position is passed to the presenter.
				if (!ClickUtil.isFastDoubleClick()) {
					Map item = (Map) parent.getAdapter().getItem(position);
					presenter.onItemClick(position, item);
				}
			}
		});

		keywordEt.setOnClickListener(this);
		// Not focusable, so a tap fires onClick rather than opening the keyboard here; editing
		// happens after jumpToSearch.
		keywordEt.setFocusable(false);
		keywordCancelIv.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onRefresh() {
		// Pulling down stamps the header's refresh time and asks the presenter for the previous
		// page, not for a reload of the current one.
		resultList.setRefreshTime(TimeUtils
				.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		presenter.loadPreviousPage();
	}

	@Override
	public void onLoadMore() {
		resultList.setRefreshTime(TimeUtils
				.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		// 加载下一页数据
		presenter.loadNextPage();
	}

	@Override
	public void showLoading() {
		// Ends both the pull-down and the load-more animations of the list.
		resultList.stopRefresh();
		resultList.stopLoadMore();

	}

	@Override
	public void setPullRefreshEnable(boolean refreshState) {
		resultList.setPullRefreshEnable(refreshState);
		// The drag layout's slide type follows the list's pull state: 2 while pull refresh is on,
		// 0 while it is off.
		if (refreshState) {
			dragLayout.setSlideType(2);
		} else {
			dragLayout.setSlideType(0);
		}
	}

	@Override
	public void setPullLoadEnable(boolean loadEnable) {
		resultList.setPullLoadEnable(loadEnable);
	}

	@Override
	public void showResultCount(final int position) {
		// Deferred through post onto the list's message queue. Header rows are added to the
		// offset, so with one header, position 3 selects list row 4.
		resultList.post(new Runnable() {
			@Override
			public void run() {
				resultList.setSelection(resultList.getHeaderViewsCount()
						+ position);
			}
		});
	}

	@Override
	public void showResultPoi(NIPoiInfo poiInfo) {
		presenter.onMarkerClick(poiInfo);
	}

	@Override
	public void stopRefresh() {
		// Redraws the map markers from the presenter's current data and leaves the list untouched.
		if(presenter != null){
			presenter.drawMarkers();
		}
	}

	/**
	 * 控制城市列表显示/隐藏
	 *
	 * @param flag
	 */
	private void setCityListVisible(Boolean flag) {
		if (flag) {
			cityListLayout.setVisibility(View.VISIBLE);
			listFrame.setVisibility(View.GONE);
		} else {
			cityListLayout.setVisibility(View.GONE);
			listFrame.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (!ClickUtil.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.serve_map_poisearch_result_keyword_et:
				// Hides the keyboard and returns to search with the current text and mode 1; the
				// delete icon uses an empty keyword and mode 2.
				toggleKeyboard(false);
				this.presenter.jumpToSearch(keywordEt.getText().toString(), 1);
				break;
			case R.id.serve_map_poisearch_result_keyword_cancel_iv:
				toggleKeyboard(false);
				this.presenter.jumpToSearch("", 2);
				break;
			case R.id.serve_map_poisearch_result_cansel_lly:
				this.presenter.onRightButtonClick();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 打开/关闭软键盘
	 *
	 * @param hideFlag
	 *            hideFlag:true 显示键盘 ； hideFlag:false 隐藏键盘
	 */
	public void toggleKeyboard(boolean hideFlag) {
		// True toggles the soft input; false hides it using the keyword field's window token.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hideFlag) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(keywordEt.getWindowToken(), 0);
		}
	}

	@Override
	public View getView() {

		return contentView;
	}

	@Override
	public void setMapManager(MapContext mapManager) {
		presenter.setMapManager(mapManager);
	}

	/**
	 * 设置搜索输入框文本内容
	 *
	 * @param title
	 *            内容
	 */
	@Override
	public void setTitleSearchKeyworld(String title) {
		keywordEt.setText(title);
		// Moves the cursor to the end, e.g. a 5-character title puts it at 5; the delete icon is
		// shown even when the text is empty.
		keywordEt.setSelection(title.length());
		// 显示关键字删除按钮
		keywordCancelIv.setVisibility(View.VISIBLE);
	}

	/**
	 * 通过接收上个页面的Bundle对页面存储数据在此页面上做回显
	 *
	 * @param b
	 *            页面数据Bundle
	 */
	@Override
	public void restoreState(Bundle b) {
		// 显示城市列表
		setCityListVisible(true);
		// 获取城市名列表
		ArrayList cityNames = b
				.getCharSequenceArrayList("poi_data");
		// 数据作保存
		this.presenter.restoreState(b);
		// 适配器
		final PoiSearchCityListAdapter cityAdapter = new PoiSearchCityListAdapter(
				context, cityNames);

		// The city adapter is built from the bundle's "poi_data" list, and the presenter has
		// already received the same bundle before any city can be tapped.
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each city row is a CityListNameBean; only its name is passed to the presenter.
				CityListNameBean item = (CityListNameBean) parent.getAdapter()
						.getItem(position);
				presenter.setOnCityItemClick(item.getCityName());
			}
		});
	}

	/**
	 * 保存页面状态，传入poi地址搜索
	 *
	 * @param b
	 */
	@Override
	public void saveState(Bundle b) {
		// Search mode: results replace the city list and both pull directions are enabled, then
		// the presenter reads the bundle and starts loading.
		setCityListVisible(false);
		setPullLoadEnable(true);
		setPullRefreshEnable(true);
		this.presenter.restoreState(b);
		// 搜索
		this.presenter.loadResults(b);
		// Opens the panel halfway. Slide type is then forced to 0 after setPullRefreshEnable(true)
		// set it to 2, so the last call wins.
		dragLayout.halfExpand();
		dragLayout.setSlideType(0);
	}

	/**
	 * 显示收藏列表
	 *
	 * @param b
	 *            页面数据
	 */
	@Override
	public void saveInstanceState(Bundle b) {
		// Favorites mode: hides the city list, changes the right label, fills the field from the
		// bundle's "keyword", and turns off both pulls and auto load before the presenter shows
		// and syncs favorites.
		setCityListVisible(false);

		topRightText.setText(getResources().getString(
				R.string.map_poisearch_favorites_sych_string));

		setTitleSearchKeyworld(b.getString("keyword"));
		setPullLoadEnable(false);
		setPullRefreshEnable(false);
		resultList.setAutoLoadEnable(false);
		this.presenter.showFavorites();
		this.presenter.syncFavoritesOnFirstStart();
		// Fully expanded, unlike the half expand used for a search.
		dragLayout.expand();
		dragLayout.setSlideType(0);
	}

	@Override
	public void setFavoriteAdapter(List<Map<String, Object>> resultList) {
		// Created once with no items and then reused; later calls only hand it a new list.
		if (adapter == null) {
			adapter = new PoiSearchResultAdapter(context, null);
		}
		adapter.setItems(resultList);
		adapter.notifyDataSetChanged();
		this.resultList.setAdapter(adapter);

	}

	@Override
	public void stopLoadMore() {
		// Finishing a load-more rebuilds the list only while the presenter reports the favorites
		// view.
		if (this.presenter != null && this.presenter.getIsFavoritesView()) {
			this.presenter.showFavorites();
		}
	}

	@Override
	public void dismissDialog() {
		// Only clears the presenter's POI items; no dialog is touched here.
		this.presenter.clearPoiItems();
	}

	@Override
	public void showEmptyMessage(String message) {
		// 埋点
		if (AppConfigParam.getInstance().isDemoUser(context)) {
			com.umeng.analytics.MobclickAgent.onEvent(context, "demo_"+message);
		} else {
			com.umeng.analytics.MobclickAgent.onEvent(context, message);
		}
	}

	@Override
	public void setListAdapter(List<Map<String, Object>> resultList) {

		// A new adapter is made on every call and replaces whichever one favorites or earlier
		// results used.
		adapter = new PoiSearchResultAdapter(context, resultList);
		if (this.resultList != null) {
			// The header is added before setAdapter, because ListView wraps the adapter to show
			// headers. Any earlier copy is removed first, and it is removed again after setAdapter.
			this.resultList.removeHeaderView(noDataView);
			this.resultList.addHeaderView(noDataView, null, false);
			this.resultList.setAdapter(adapter);
			this.resultList.removeHeaderView(noDataView);
		}

	}

	@Override
	public void setResultList(List<Map<String, Object>> resultList) {

		this.appendResults(resultList);
		// Needs an adapter from setListAdapter or setFavoriteAdapter first; an empty result adds
		// the no-data header as a non-selectable row.
		if (adapter.getCount() <= 0) {
			this.resultList.addHeaderView(noDataView, null, false);
		}
	}

	@Override
	public void showPageResult(long total, int firstIndex,
			List<Map<String, Object>> resultList) {
		// firstIndex + 1 == 1 only holds on the first page (firstIndex 0). For example, a first
		// page with 7 rows, or a total of exactly 10, turns off both pull directions and drops the
		// no-data header.
		if ((adapter.getCount() < 10
				|| 10 == total)
				&& firstIndex + 1 == 1) {
			setPullRefreshEnable(false);
			setPullLoadEnable(false);
			this.resultList.removeHeaderView(noDataView);
		} else if (adapter.getCount() < 10
				|| resultList.size() == total) {
			// On later pages, loading more stops when fewer than 10 rows are listed or this page's
			// size equals the total; the refresh state is left as it was.
			setPullLoadEnable(false);
		} else {
			// Otherwise more pages may exist, e.g. 10 rows listed against a total of 35.
			setPullLoadEnable(true);
		}
		// 将ListView设置回第一条位置
		this.resultList.setSelection(0);
	}

	@Override
	public void appendResults(List<Map<String, Object>> resultList) {
		// Passes the whole list to setItems, then half-expands the panel and sets the adapter on
		// the list again.
		adapter.setItems(resultList);
		// 通知数据改动
		adapter.notifyDataSetChanged();
		this.dragLayout.halfExpand();
		this.resultList.setAdapter(adapter);
	}

	/**
	 * 刷新适配器
	 */
	public void refreshAdapter() {
		// Does nothing until an adapter exists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
