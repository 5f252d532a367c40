/*
 * Presents POI search results and saved favorites for a map screen, keeping a list view and
 * numbered map markers in step. Search results build up in resultList one fetched page at a time,
 * while pageItems holds only the page on screen. loadedPageCount counts fetched pages and
 * currentPage tracks the shown one, so loadNextPage pages through cached rows before asking the
 * base class to search again. Response handlers append each new batch and call applyTotal, which
 * advances both counters and redraws markers through refreshMapIfNeeded. Favorites are read from
 * local storage, pushed to the server by syncFavorites, and replaced locally from the server's
 * list in onSyncFavoritePoiResult.
 */
package com.qualatra.gwead.business.serve.map.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.map.event.JumToPoiDetailEvent;
import com.qualatra.gwead.business.serve.map.event.JumpToPoiSearchEvent;
import com.qualatra.gwead.business.serve.map.event.SlideViewRightBtnClickEvent;
import com.qualatra.gwead.business.serve.map.imp.PoiSearchResultImp;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.map.FavoritePOIBean;
import com.qualatra.gwead.net.beans.map.PoiSearchResponse;
import com.qualatra.gwead.net.beans.map.SearchPoiBean;
import com.qualatra.gwead.net.beans.map.SyncFavoritePOIRequest;
import com.qualatra.gwead.net.beans.map.SyncFavoritePOIResponse;
import com.qualatra.gwead.net.listener.SyncFavoritesListener;
import com.qualatra.gwead.net.model.map.SyncFavoritesModel;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PoiSearchResultPresenter extends PoiSearchBasePresenter implements
        SyncFavoritesListener {

    /**
     * 搜索结果显示的搜索方式,通过城市
     */
    private int searchMode;

    /**
     * 是否显示收藏，false-显示搜索结果
     */
    private Boolean isFavoritesView = false;

    /**
     * 默认搜索条件
     */
    final int modeDefault = 0;

    /**
     * 城市搜索条件
     */
    final int modeCity = 1;

    /**
     * 每页显示的条数
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Receives every list, title, paging-switch and count update; it is assigned only in the
     * constructor.
     */
    private PoiSearchResultImp view;
    private Context context;
    /**
     * Sends favorite changes to the server and reports back through onSyncFavoritePoiResult,
     * because this presenter is passed in as the listener.
     */
    private SyncFavoritesModel syncModel;
    /**
     * Local store for favorites: read by showFavorites and syncFavorites, and rewritten after a
     * successful sync.
     */
    private KernelDataMgr dataMgr;

    /**
     * Every row fetched so far, in page order: as long as earlier pages were full, page n
     * (counting from 1) sits at indices (n-1)*PAGE_SIZE up to n*PAGE_SIZE-1, which both paging
     * methods rely on. applyTotal may swap in a new empty list when the first search returns
     * nothing.
     */
    public List<Map<String, Object>> resultList = null;//查询结果数据集

    /**
     * 存放单页数据源
     */
    private List<Map<String, Object>> pageItems = null;

    /**
     * 当前查询的页码
     */
    private int loadedPageCount = 0;
    /**
     * loadedPageCount is the number of pages fetched into resultList and currentPage is the one
     * shown. Both start at 0 and reach 1 after the first non-empty batch; loadNextPage fetches
     * from the server only once currentPage has caught up with loadedPageCount.
     */
    private int currentPage = 0;

    /**
     * 搜索的关键词
     */
    private String keyword;

    /**
     * 服务器端提供的记录总数据量
     */
    private long totalCount = 0;

    /**
     * 最后为满PAGE_SIZE条的一页
     */
    private int lastPageSize = 0;

    /**
     * 是否需要更新地图标注
     */
    private Boolean needRefresh = false;
    /**
     * Optional map: every map call in this class checks it for null, so the presenter still runs
     * without one.
     */
    private MapContext mapManager;
    /**
     * Static, so all instances share one helper and each constructor call replaces it; it stores
     * the first-start sync flag read by syncFavoritesOnFirstStart.
     */
    private static PreferenceHelper syncPreferences;

    public PoiSearchResultPresenter(Context context, PoiSearchResultImp view) {
        super(context);
        this.context = context;
        this.view = view;
        this.syncModel = new SyncFavoritesModel(context);
        this.dataMgr = new KernelDataMgr(context);

        // Both lists start empty and non-null, which the paging and drawing methods assume.
        this.pageItems = new ArrayList<Map<String, Object>>();
        this.resultList = new ArrayList<Map<String, Object>>();
        // Preference file holding IS_FIRST_START_DOSYNCH; see syncFavorites and
        // syncFavoritesOnFirstStart.
        syncPreferences = new PreferenceHelper(context, "IS_FIRST_DOSYNCH");
    }

    public void setMapManager(MapContext mapManager) {
        // Keeps the first non-null manager; later calls are ignored while one is set.
        if (this.mapManager == null) {
            this.mapManager = mapManager;
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        // The base class reads its part of the bundle first, then the keyword is shown as the
        // title. Favorites mode is dropped, so markers, the right button and item clicks behave as
        // for search results.
        super.applyBundle(savedInstanceState);
    	
    	keyword = savedInstanceState.getString("keyword");
        view.setTitleSearchKeyworld(keyword);
        isFavoritesView = false;
    }

    /**
     * 点击城市列表item响应搜索
     *
     * @param cityid
     */
    public void setOnCityItemClick(String cityid) {
        // Setting modeCity before searching makes handleSearchResponse and handleResultList skip
        // appending the response to this list.
        searchMode = modeCity;
        searchInCity(cityid);
    }

    /**
     * 装载查询结果
     *
     * @param savedInstanceState
     */
    public void loadResults(Bundle savedInstanceState) {
        // Counters are reset so the applyTotal call at the end counts the restored rows as page 1:
        // with 23 rows and total 40, loadedPageCount and currentPage both end at 1 and
        // lastPageSize becomes 23. A saved total of 0 instead makes applyTotal swap resultList for
        // an empty list.
        loadedPageCount = 0;
        currentPage = 0;
        totalCount = savedInstanceState.getLong("poi_data_total");
        resultList.clear();
        // The bundle must hold poi_data; a missing key yields null, which addAll rejects with
        // NullPointerException.
        resultList.addAll(savedInstanceState.getParcelableArrayList("poi_data"));
        pageItems.clear();
        // pageItems mirrors every restored row, though drawMarkers numbers at most PAGE_SIZE of
        // them.
        pageItems.addAll(resultList);
        view.setListAdapter(resultList);
        applyTotal(totalCount);
    }

    /**
     * 清除list显示的结果集
     */
    public void clearPoiItems() {
        // Only the page buffer is cleared; resultList and the paging counters keep their values.
        pageItems.clear();
    }

    /**
     * 发送切换到查询view的消息
     */
    public void onRightButtonClick() {
        // In favorites mode the right button starts a server sync; otherwise the numbered result
        // markers are cleared and a SlideViewRightBtnClickEvent with rightBtnView 1 is posted.
        if (isFavoritesView) {
            syncFavorites();
        } else {
            resetMapMode();
            SlideViewRightBtnClickEvent event = new SlideViewRightBtnClickEvent();
            event.setRightBtnView(1);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 发送跳转到查询界面的消息
     */
    public void jumpToSearch(String favoritePoiKeyword, int searchType) {
        // Result markers (type 5) are removed before the event goes out; the keyword travels under
        // the same key that restoreState reads.
        resetMapMode();
        Bundle data = new Bundle();
        data.putString("keyword", favoritePoiKeyword);

        JumpToPoiSearchEvent event = new JumpToPoiSearchEvent();
        event.setBundle(data);
        event.setSearchType(searchType);
        EventBus.getDefault().post(event);
    }

    /**
     * 应用记录总数
     */
    private void applyTotal(long total) {
        // A total of 0 means nothing was found. With no pages loaded yet, resultList is replaced
        // by a new empty list handed to the view and lastPageSize is reset; otherwise the loaded
        // pages stay and pull-refresh is turned off. Pull-load is turned off in both cases.
        if (total == 0) {
            if (loadedPageCount < 1) {
                resultList = new ArrayList<Map<String, Object>>();
                view.setResultList(resultList);
                lastPageSize = 0;
            } else {
                view.setPullRefreshEnable(false);
                view.setPullLoadEnable(false);
            }
            view.setPullLoadEnable(false);
        } else {
            // A non-empty batch counts as one more fetched page: lastPageSize takes the row count
            // of pageItems and both counters advance. For example, a first batch of 10 out of 23
            // leaves loadedPageCount and currentPage at 1, so pull-refresh stays off.
            view.showPageResult(total, loadedPageCount, resultList);
            // The flag is consumed by refreshMapIfNeeded at the end of this method, so markers are
            // redrawn once per new page.
            needRefresh = true;
            lastPageSize = pageItems.size();
            // 根据装载页数显示第几页
            currentPage++;
            loadedPageCount++;
            if (loadedPageCount == 1) {
                view.setPullRefreshEnable(false);
            } else {
                view.setPullRefreshEnable(true);
            }
        }
        //如果需要，更新地图打点显示
        refreshMapIfNeeded();
    }

    /**
     * 显示刷新提示信息
     */
    private void showLoadSuccessDialog() {
        // The dialog is dismissed 1000 ms later by a Handler bound to the calling thread's Looper,
        // so this must be called on a thread that has one, such as the main thread.
        final NetProgressDialog loadingDialog = new NetProgressDialog(context, R.style.NetProgressDialogStyle);
        showResult(loadingDialog, true, "加载成功");
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * 点击上一页按钮调此方法
     */
    public void loadPreviousPage() {
        // Rebuilds the buffer from cached rows without fetching. The previous page starts at
        // (currentPage-2)*PAGE_SIZE: on page 3 the loop copies indices 10 to 19, then currentPage
        // becomes 2. Nothing happens on page 1 or with an empty cache.
        pageItems = new ArrayList<Map<String, Object>>();
        if (!resultList.isEmpty() && resultList.size() > 0 && currentPage > 1) {
            int startPos = (currentPage - 1) * PAGE_SIZE - PAGE_SIZE;
            int endPos = startPos + PAGE_SIZE;
            for (int i = startPos; i < endPos; i++) {
                addItemAt(i);
            }
            // The view is updated only after pageItems holds the whole page and the counters have
            // moved.
            showLoadSuccessDialog();
            currentPage--;
            needRefresh = true;
            // Pull-refresh is off once page 1 is reached; pull-load stays on only when the page
            // just built is full.
            if (currentPage == 1) {
                view.setPullRefreshEnable(false);
            } else {
                view.setPullRefreshEnable(true);
            }
            if (pageItems.size() < PAGE_SIZE) {
                view.setPullLoadEnable(false);
            } else {
                view.setPullLoadEnable(true);
            }
            view.appendResults(pageItems);
            // Markers are redrawn for this page because needRefresh was set above.
            refreshMapIfNeeded();
            view.showLoading();
            view.showResultCount(0);
        }
    }

    /**
     * 翻页
     */
    public void loadNextPage() {
        // Cached pages are replayed while currentPage is behind loadedPageCount; otherwise the
        // next page is fetched.
        if (currentPage < loadedPageCount) {
            pageItems = new ArrayList<Map<String, Object>>();
            if ((resultList != null) && (resultList.size() > 0)
                    && (currentPage > 0)) {
                // The next page starts at currentPage*PAGE_SIZE, and the size check stops short on
                // a partial last page. Example: currentPage 2 with 25 cached rows copies indices
                // 20 to 24, and currentPage becomes 3.
                int startPos = currentPage * PAGE_SIZE;
                int endPos = startPos + PAGE_SIZE;
                for (int i = startPos; i < endPos; i++) {
                    if (resultList.size() > i) {
                        addItemAt(i);
                    }
                }
                showLoadSuccessDialog();
                currentPage++;
                needRefresh = true;
                if (currentPage == 1) {
                    view.setPullRefreshEnable(false);
                } else {
                    view.setPullRefreshEnable(true);
                }

                // Pull-load turns off on reaching a last fetched page that was short (lastPageSize
                // below 10), or once every server row is cached; with totalCount 20 and 20 rows on
                // page 2 of 2 there is nothing left to fetch.
                if (lastPageSize < PAGE_SIZE && currentPage == loadedPageCount) {
                    view.setPullLoadEnable(false);
                } else if (currentPage >= loadedPageCount && resultList.size() == totalCount) {
                    view.setPullLoadEnable(false);
                } else {
                    view.setPullLoadEnable(true);
                }
                view.appendResults(pageItems);
                refreshMapIfNeeded();
                view.showLoading();
                view.showResultCount(0);
            }
        } else {
            // Without network the no-network path runs, no request is made and the counters stay
            // unchanged.
            if (!AppConfigParam.getInstance().isHasNetwork()) {
                postNotNetEvent();
                return;
            }
            // searchMode takes the requested page number here; the response handlers below append
            // the result only while searchMode differs from modeCity (1).
            searchMode = loadedPageCount + 1;
            // Requests page loadedPageCount+1 for the saved keyword; the counters advance only
            // when a response handler below calls applyTotal.
            search(keyword, loadedPageCount + 1);
        }
    }

    /**
     * 服务器端获取数据失败调用方法
     */
    @Override
    protected void postNotNetEvent() {
        // view.showLoading runs after the base handling, as it does in handleResponse.
        super.postNotNetEvent();
        view.showLoading();
    }

    /**
     * 将数据集中的一条数据添加到list视图的数据集中
     */
    private void addItemAt(int index) {
        // Null rows are skipped, so a page can end up shorter than its index range; an index past
        // the end of resultList throws IndexOutOfBoundsException.
        Map<String, Object> resultItem = resultList.get(index);
        if (resultItem != null) {
            pageItems.add(resultItem);
        }
    }

    /**
     * 如果需要，更新地图打点显示
     */
    private void refreshMapIfNeeded() {
        // Clearing the flag after drawing means repeated calls without a new page leave the map
        // alone.
        if (needRefresh) {
            refreshMapMarkers();
            needRefresh = false;
        }
    }

    /**
     * 地图打点
     */
    private void refreshMapMarkers() {
        // Numbered markers are added first, then the camera is fitted to or centred on the same
        // page.
        drawMarkers();
        drawSearchResultOnMap();
    }

    /**
     * 绘制搜索结果的地图标注
     */
    public void drawMarkers() {
        // Favorites mode draws no numbered markers. Old type-5 markers are cleared, then each row
        // of pageItems becomes marker i (1 to 10) with category i+10 and the plain number icon;
        // rows past the tenth are not drawn.
        if (!isFavoritesView) {//搜索结果，绘制
            resetMapMode();
            int i = 1;
            //获取当前屏幕的marker对应的poi信息
            for (Map<String, Object> tempMap : pageItems) {
                if (i > PAGE_SIZE) {
                    break;
                }
                NIPoiInfo tempPoiInfo = buildPoiInfo(tempMap);
                tempPoiInfo.setLayer(getNumberDrawable(i, 0));

                tempPoiInfo.setSelected(false);
                tempPoiInfo.setCategory(i + 10);
                // Index i-1 is the zero-based position that onMarkerClick reads back to focus the
                // matching row.
                tempPoiInfo.setIndex(i - 1);
                tempPoiInfo.setType(5);
                if (mapManager != null) {
                    mapManager.addPoi(tempPoiInfo);
                }
                i++;
            }
            if (mapManager != null) {
                mapManager.refresh();
            }
        }
    }

    /**
     * 清除地图上类型为5的标注
     */
    private void resetMapMode() {
        // Type 5 is the marker type drawMarkers assigns, so only the numbered result markers are
        // removed.
        if (mapManager != null) {
            mapManager.removePoiByType(5);
        }
    }

    /**
     * 遍历当前屏幕，显示对应下标的list和对应下标的marker被选中状态
     */
    private void focusItem(int i) {
        // The view learns which row is focused first, then the marker icons are swapped to match.
        view.showResultCount(i);
        //切换marker触摸状态
        updateFocusedMarker(i);
    }

    /**
     * 切换marker触摸状态
     *
     * @param i
     */
    private void updateFocusedMarker(int i) {
        // Rebuilds every page marker and updates its icon in place by position: the focused one
        // gets the focus icon for number i+1 and category 100, the others the plain icon for j+1
        // and category j+1. Focusing i = 2 on a 10-row page gives marker 3 the focus icon.
        int j = 0;
        NIPoiInfo tempPoiInfo;
        for (Map<String, Object> tempMap : pageItems) {
            tempPoiInfo = buildPoiInfo(tempMap);
            if (j == i) {
                tempPoiInfo.setIndex(j);
                tempPoiInfo.setLayer(getNumberDrawable(i + 1, 1));
                tempPoiInfo.setCategory(100);
                if (mapManager != null) {
                    mapManager.updatePoiIcon(tempPoiInfo, i);
                }
            } else {
                tempPoiInfo.setIndex(j);
                tempPoiInfo.setLayer(getNumberDrawable(j + 1, 0));
                tempPoiInfo.setCategory(j + 1);
                if (mapManager != null) {
                    mapManager.updatePoiIcon(tempPoiInfo, j);
                }
            }

            j++;
        }
        if (mapManager != null) {
            mapManager.refresh();
        }
    }

    /**
     * 绘制地图
     */
    private void drawSearchResultOnMap() {
        // With several rows the map fits all of them in view, a single row is centred instead, and
        // an empty page leaves the camera where it is.
        if (mapManager != null) {
            //绘制地图，point分页一页10个数据
            if (this.pageItems != null && this.pageItems.size() > 1) {
                List<NIPoiInfo> poiList = new ArrayList<>();

                for (Map<String, Object> tempMap : this.pageItems) {
                    poiList.add(buildPoiInfo(tempMap));
                }
                mapManager.fitPois(poiList);
                mapManager.refresh();
            } else if (this.pageItems != null && this.pageItems.size() == 1) {
                NIPoiInfo firstPoi = buildPoiInfo(this.pageItems.get(0));
                buildPoiInfo(this.pageItems.get(0)).getLongitude();
                // NIGeoPoint takes longitude first here, matching buildPoiInfo.
                mapManager.setCenter(new NIGeoPoint(firstPoi.getLongitude(), firstPoi.getLatitude()));
                mapManager.refresh();
            }
        }
    }

    /**
     * 获取poi信息
     *
     * @param tempMap
     * @return
     */
    private NIPoiInfo buildPoiInfo(Map<String, Object> tempMap) {
        // Fields follow the map keys as written: poi_id goes to name, poi_name to address,
        // poi_address to code and poi_phone to note; String.valueOf turns a missing key into the
        // text "null".
        NIPoiInfo poiInfo = new NIPoiInfo();
        poiInfo.setName(String.valueOf(tempMap.get("poi_id")));
        poiInfo.setAddress(String.valueOf(tempMap.get("poi_name")));
        poiInfo.setCode(String.valueOf(tempMap.get("poi_address")));
        poiInfo.setNote(String.valueOf(tempMap.get("poi_phone")));
        // Both coordinates must be present and numeric: a missing key becomes "null" and
        // Double.valueOf then throws NumberFormatException.
        NIGeoPoint geoPoint = new NIGeoPoint(Double.valueOf(String.valueOf(tempMap.get("poi_lon"))), Double.valueOf(String.valueOf(tempMap.get("poi_lat"))));
        poiInfo.setPoint(geoPoint);
        // When the id held in name is SEARCH4S_ID and a dealerNo is present, that number becomes
        // the phone; otherwise poi_desc, if present, is used. toFavoriteMaps adds dealerNo only
        // for such entries.
        if (tempMap.containsKey("dealerNo") && "SEARCH4S_ID".equals(poiInfo.getName())) {
            poiInfo.setPhone(String.valueOf(tempMap.get("dealerNo")));
        } else if (tempMap.containsKey("poi_desc")) {
            poiInfo.setPhone(String.valueOf(tempMap.get("poi_desc")));
        }

        return poiInfo;
    }

    /**
     * 获取drawable id
     *
     * @param order
     * @param type
     * @return
     */
    private int getNumberDrawable(int order, int type) {
        //默认图片
        int ResID = R.drawable.map_number_1;
        //普通图片
        if (type == 0) {
            // Maps a marker number from 1 to 10 to its icon: type 0 picks the plain set and any
            // other type the focus set. Numbers outside 1 to 10 fall back to the icon for 1 in the
            // matching set, so order 11 with type 1 gives map_number_focus_1.
            switch (order) {
                case 1:
                    break;
                case 2:
                    ResID = R.drawable.map_number_2;
                    break;
                case 3:
                    ResID = R.drawable.map_number_3;
                    break;
                case 4:
                    ResID = R.drawable.map_number_4;
                    break;
                case 5:
                    ResID = R.drawable.map_number_5;
                    break;
                case 6:
                    ResID = R.drawable.map_number_6;
                    break;
                case 7:
                    ResID = R.drawable.map_number_7;
                    break;
                case 8:
                    ResID = R.drawable.map_number_8;
                    break;
                case 9:
                    ResID = R.drawable.map_number_9;
                    break;
                case 10:
                    ResID = R.drawable.map_number_10;
                    break;
                default:
                    break;
            }
        } else {//触摸后
            switch (order) {
                case 1:
                    ResID = R.drawable.map_number_focus_1;
                    break;
                case 2:
                    ResID = R.drawable.map_number_focus_2;
                    break;
                case 3:
                    ResID = R.drawable.map_number_focus_3;
                    break;
                case 4:
                    ResID = R.drawable.map_number_focus_4;
                    break;
                case 5:
                    ResID = R.drawable.map_number_focus_5;
                    break;
                case 6:
                    ResID = R.drawable.map_number_focus_6;
                    break;
                case 7:
                    ResID = R.drawable.map_number_focus_7;
                    break;
                case 8:
                    ResID = R.drawable.map_number_focus_8;
                    break;
                case 9:
                    ResID = R.drawable.map_number_focus_9;
                    break;
                case 10:
                    ResID = R.drawable.map_number_focus_10;
                    break;
                default:
                    ResID = R.drawable.map_number_focus_1;
                    break;
            }
        }

        return ResID;
    }

    @Override
    protected void handleResponse(PoiSearchResponse response,
                                     int currentpage, NetProgressDialog loadingDialog) {
        // Base handling runs first, then view.showLoading for every response.
        super.handleResponse(response, currentpage, loadingDialog);
        view.showLoading();
    }

    @Override
    protected void handleSearchResponse(PoiSearchResponse response,
                                      int currentpage, NetProgressDialog loadingDialog) {

        // City searches (searchMode equal to modeCity) are left to the base class. Otherwise the
        // batch is appended to resultList and also becomes pageItems, so the list shows only the
        // new page while the cache grows; applyTotal then advances the counters and redraws
        // markers.
        super.handleSearchResponse(response, currentpage, loadingDialog);
        if (searchMode != modeCity) {
            List<SearchPoiBean> poiList = response.getPoiList();
            // An empty batch takes the total-0 path in applyTotal and shows the no-data prompt
            // instead.
            if (!response.getPoiList().isEmpty() && poiList.size() > 0) {
                resultList.addAll(buildPoiMaps(poiList, currentpage));

                pageItems.clear();
                pageItems.addAll(buildPoiMaps(poiList, currentpage));
                view.appendResults(pageItems);
                applyTotal(response.getTotal());
                view.showResultCount(0);
                showResult(loadingDialog, true, "加载成功");

            } else {
                applyTotal(0);
                showResult(loadingDialog, false, context.getResources().getString(R.string.prompt_seach_poi_no_data_string));
            }
        }
    }

    @Override
    protected void handleResultList(List<SearchPoiBean> poiList, int total, int currentpage, NetProgressDialog loadingDialog) {

        // Same flow as handleSearchResponse, but the rows and total arrive as arguments rather
        // than from a response object.
        super.handleResultList(poiList, total, currentpage, loadingDialog);
        if (searchMode != modeCity) {
            if (!poiList.isEmpty() && poiList.size() > 0) {
                resultList.addAll(buildPoiMaps(poiList, currentpage));

                pageItems.clear();
                pageItems.addAll(buildPoiMaps(poiList, currentpage));
                view.appendResults(pageItems);
                applyTotal(total);
                view.showResultCount(0);
                showResult(loadingDialog, true, "加载成功");

            } else {
                applyTotal(0);
                showResult(loadingDialog, false, context.getResources().getString(R.string.prompt_seach_poi_no_data_string));
            }
        }
    }

    /**
     * 显示收藏
     */
    public void showFavorites() {
        // Favorites mode is set before loading, which stops drawMarkers from drawing and makes the
        // right button and item clicks act on favorites. Rows come from local storage for the
        // current user.
        isFavoritesView = true;
        List<Map<String, Object>> favoritelist = toFavoriteMaps(dataMgr.getPoiFavorites(AppConfigParam
                .getInstance().getUserId(context)));
        view.setFavoriteAdapter(favoritelist);
    }

    /**
     * 获取是否是收藏界面
     *
     * @return
     */
    public Boolean getIsFavoritesView() {
        return isFavoritesView;
    }

    /**
     * 获取收藏地点集合（收藏地点用bo存储）
     *
     * @param result
     * @return
     */
    private List<Map<String, Object>> toFavoriteMaps(
            List<PoiFavoritesBo> result) {
        // Rows use the same keys as search results, so buildPoiInfo reads favorites and results
        // alike; poi_fid and poi_favorites_flag are extra.
        List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
        for (PoiFavoritesBo bo : result) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("poi_id", bo.getPoiId());
            map.put("poi_fid", bo.getfPoiId());
            map.put("poi_name", bo.getName());
            map.put("poi_address", bo.getAddress());
            map.put("poi_phone", bo.getPhone());
            map.put("poi_lon", bo.getLon());
            map.put("poi_lat", bo.getLat());
            map.put("poi_lat", bo.getLat());
            map.put("poi_desc", bo.getExplain());
            map.put("poi_favorites_flag", bo.getFlag());
            if ("SEARCH4S_ID".equals(bo.getPoiId())) {
                map.put("dealerNo", bo.getDealerCode());
            }
            resultList.add(map);
        }

        return resultList;
    }

    /**
     * 同步修改的收藏
     */
    public void syncFavorites() {
        // The first-start flag is cleared before the network check, so even a sync abandoned for
        // lack of network stops syncFavoritesOnFirstStart from trying again.
        syncPreferences.putString("IS_FIRST_START_DOSYNCH", "FALSE");
        // Demo users continue without network; other users get the no-network path and no request
        // is sent.
        if (!AppConfigParam.getInstance().isHasNetwork()
                && !AppConfigParam.getInstance().isDemoUser(context)) {
            postNotNetEvent();
            return;
        }
        view.showEmptyMessage("synFav");
        // Local changes come back keyed as delList, addList and updateList; the delete list is
        // passed on as it is, while the add and update lists are converted to FavoritePOIBean.
        Map<String, Object> POIFavorites = dataMgr.getUNSyncPOIFavorites();
        SyncFavoritePOIRequest favoriteReq = new SyncFavoritePOIRequest();
        favoriteReq.setDelList((List) POIFavorites.get("delList"));
        favoriteReq.setAddList(toFavoriteBeans(POIFavorites.get("addList")));
        favoriteReq.setUpdateList(toFavoriteBeans(POIFavorites.get("updateList")));
        // The result comes back to onSyncFavoritePoiResult, since this presenter is the listener.
        syncModel.syncFavorites(favoriteReq, context, this);
    }

    /**
     * 收藏信息数组转为FavoritePOIBean对象数组
     *
     * @param object POIFavorites中取出的数组
     * @return
     */
    private List<FavoritePOIBean> toFavoriteBeans(Object object) {
        new ArrayList<FavoritePOIBean>();
        // Copies each stored favorite field by field; the local fPoiId becomes the bean id, the
        // reverse of toPoiFavorites.
        List<FavoritePOIBean> favoriteBeans = new ArrayList<FavoritePOIBean>();
        List<PoiFavoritesBo> poifavoritesBo = (List<PoiFavoritesBo>) object;
        for (int i = 0; i < poifavoritesBo.size(); i++) {
            FavoritePOIBean favoriteBean = new FavoritePOIBean();
            favoriteBean.setPoiName(poifavoritesBo.get(i).getName());
            favoriteBean.setExplain(poifavoritesBo.get(i).getExplain());
            favoriteBean.setId(poifavoritesBo.get(i).getfPoiId());
            favoriteBean.setPoiId(poifavoritesBo.get(i).getPoiId());
            favoriteBean.setLastUpdate(poifavoritesBo.get(i).getLastUpdate());
            favoriteBean.setLat(poifavoritesBo.get(i).getLat());
            favoriteBean.setLon(poifavoritesBo.get(i).getLon());
            favoriteBean.setPoiAddress(poifavoritesBo.get(i).getAddress());
            favoriteBean.setTel(poifavoritesBo.get(i).getPhone());
            favoriteBean.setDealerCode(poifavoritesBo.get(i).getDealerCode());
            favoriteBeans.add(favoriteBean);
        }
        return favoriteBeans;
    }

    /**
     * 接收网络请求同步结果
     */
    @Override
    public void onSyncFavoritePoiResult(SyncFavoritePOIResponse response,
                                        NetProgressDialog loadingDialog) {
        //返回结果不为空且错误码为0
        if (null != response && 0 == response.getErrorCode()) {
            // Error code 0 means success: removeSearchHistory runs and the success prompt shows
            // even when the server list is empty, but favorites are saved and reloaded only when
            // it has entries.
            List<FavoritePOIBean> favorites = response.getFavoriteList();
            // 把本地数据删除，然后使用服务器端的数据
            dataMgr.removeSearchHistory(AppConfigParam.getInstance().getUserId(context));
            if (favorites != null && favorites.size() > 0) {
                dataMgr.saveFavorites(toPoiFavorites(favorites));
                //刷新搜索结果列表中的收藏列表
                showFavorites();
            }
            showResult(loadingDialog, true, context.getResources().getString(R.string.prompt_map_main_sychpoi_succeed_string));
        } else if (null != response && -101 == response.getErrorCode()) {
            // Error -101 posts a ForceQuitEvent and shows no prompt; 501 shows the common network
            // error; any other code or a null response shows the sync failure prompt.
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (null != response && 501 == response.getErrorCode()) {
            showResult(loadingDialog, false, context.getResources().getString(R.string.prompt_common_net_error_string));

        } else {//失败
            showResult(loadingDialog, false, context.getResources().getString(R.string.prompt_map_main_sychpoi_fail_string));
        }
    }

    /**
     * 数组转换
     *
     * @param result
     * @return
     */
    private List<PoiFavoritesBo> toPoiFavorites(List<FavoritePOIBean> result) {
        List<PoiFavoritesBo> resultList = new ArrayList<PoiFavoritesBo>();
        new ArrayList<PoiFavoritesBo>();
        for (int i = 0; i < result.size(); i++) {
            // Each server entry becomes a stored favorite with flag 1, owned by the current user,
            // with the server's id in fPoiId.
            PoiFavoritesBo bo = new PoiFavoritesBo();
            bo.setName(result.get(i).getPoiName());
            bo.setExplain(result.get(i).getExplain());
            bo.setfPoiId(result.get(i).getId());//同步完成后服务器返回的收藏id
            bo.setPoiId(result.get(i).getPoiId());
            bo.setLastUpdate(result.get(i).getLastUpdate());
            bo.setLat(result.get(i).getLat());
            bo.setLon(result.get(i).getLon());
            bo.setAddress(result.get(i).getPoiAddress());
            bo.setPhone(result.get(i).getTel());
            bo.setDealerCode(result.get(i).getDealerCode());
            bo.setFlag(1);
            bo.setUserId(AppConfigParam.getInstance().getUserId(context));
            resultList.add(bo);
        }
        return resultList;
    }

    /**
     * 点击list的实际响应事件
     */
    public void onItemClick(int position, Map<String, Object> rowItem) {
        // In results mode the clicked row and its marker are focused before the detail event goes
        // out with type 0; favorites send type 1 without touching the map. position is reduced by
        // one, so list position 1 focuses marker index 0.
        JumToPoiDetailEvent event = new JumToPoiDetailEvent();
        event.setPoiResultData(rowItem);
        if (!isFavoritesView) {//搜索结果list
            focusItem(position - 1);
            event.setType(0);
        } else {
            event.setType(1);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * 点击marker的响应方法（收藏和搜索结果通用）
     *
     * @param poiInfo
     */
    public void onMarkerClick(NIPoiInfo poiInfo) {
        // Only numbered result markers (type 5) react; their zero-based index picks the row and
        // marker to focus, and a negative index is ignored.
        final int markerType = poiInfo.getType();
        if (markerType == 5) {
            int tagIndex = poiInfo.getIndex();
            if (tagIndex >= 0) {
                focusItem(tagIndex);
            }
        }
    }

    /**
     * 应用启动自动同步收藏
     */
    public void syncFavoritesOnFirstStart() {
        // The flag defaults to TRUE, so a sync runs until syncFavorites first stores FALSE; after
        // that this method does nothing.
        String poiSyncFlag = syncPreferences.getStringWithDefault("IS_FIRST_START_DOSYNCH", "TRUE");

        if ("TRUE".equals(poiSyncFlag)) {
            syncFavorites();
        }
    }


}
