/*
 * Runs point-of-interest searches for a map screen and turns server replies into EventBus events.
 * A search call checks connectivity, records the page, then picks one of four request kinds from
 * the keyword: 4S dealers, charging stations, a round search, or a city keyword search. Every
 * request is built from the shared location fields that applyBundle sets. PoiSearchModel calls
 * back into the PoiSearchListener methods, which map error codes to progress-dialog messages. For
 * the first page only, those methods post a PoiSearchResultEvent whose Bundle carries the results
 * and the current search state. Subclasses hook in by overriding search, searchKeyword,
 * handleSearchResponse and handleResultList.
 */
package com.qualatra.gwead.business.serve.map.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.map.event.NotNetEvent;
import com.qualatra.gwead.business.serve.map.event.PoiSearchResultEvent;
import com.qualatra.gwead.net.beans.map.CityListNameBean;
import com.qualatra.gwead.net.beans.map.PoiSearch4SRequest;
import com.qualatra.gwead.net.beans.map.PoiSearch4SResponse;
import com.qualatra.gwead.net.beans.map.PoiSearchChargingRequest;
import com.qualatra.gwead.net.beans.map.PoiSearchChargingResponse;
import com.qualatra.gwead.net.beans.map.PoiSearchRequest;
import com.qualatra.gwead.net.beans.map.PoiSearchResponse;
import com.qualatra.gwead.net.beans.map.SearchPoiBean;
import com.qualatra.gwead.net.listener.map.PoiSearchListener;
import com.qualatra.gwead.net.model.map.PoiSearchModel;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own PoiSearchListener: every request passes this, so all replies land in the
 * callback methods below.
 */
public class PoiSearchBasePresenter implements PoiSearchListener {
    private Context context;
    private String keyword;
    /**
     * Boxed flag that picks round search over city search for keywords that are neither 4S nor
     * charging, and is copied back into every result Bundle.
     */
    private Boolean isCircumSearch = false;
    /**
     * lon/lat and phLon/phLat are sent with every request and echoed into result Bundles;
     * applyBundle is their only setter in this class.
     */
    private double lon;
    private double lat;
    private double phLon;
    private double phLat;
    /**
     * Sent only by the city keyword search. applyBundle sets it to null if the Bundle has no
     * "city" key, and a reply naming exactly one city overwrites it.
     */
    private String city = "";
    private PoiSearchModel poiSearchModel;
    /**
     * Page of the most recent search call. Replies are dropped unless it is 1, so each reply is
     * judged by the latest request rather than by the page it answers.
     */
    private int currentPage;

    protected PoiSearchBasePresenter(Context context) {
        this.context = context;
        // One model instance serves every request kind for the life of this presenter.
        poiSearchModel = new PoiSearchModel(context);
    }

    /**
     * 应用参数
     *
     * @param bundle  参数
     */
    protected void applyBundle(final Bundle bundle) {
        // Keys are read without presence checks: a missing double becomes 0.0 and a missing string
        // null. Only isCircumSearch falls back to its current value.
        keyword = bundle.getString("keyword");
        isCircumSearch = bundle.getBoolean("isCircumSearch",
                isCircumSearch.booleanValue());
        lon = bundle.getDouble("poi_lon");
        lat = bundle.getDouble("poi_lat");
        phLon = bundle.getDouble("poi_ph_lon");
        phLat = bundle.getDouble("poi_ph_lat");
        city = bundle.getString("city");
    }

    /**
     * 设置城市
     */
    protected void setCity(String city) {
        this.city = city;
    }

    /**
     * 城市中查询
     */
    protected void searchInCity(String city) {
        setCity(city);
        // The city name is prefixed to the stored keyword and the search restarts at page 1. For
        // city "A" and keyword "b" the query is "Ab", and search then stores "Ab" as the keyword.
        search(city + keyword, 1);
    }

    /**
     * 显示提示
     */
    protected void showToast(String msg) {
        ToastUtil.show(context, msg);
    }

    /**
     * 搜索关键字
     */
    protected void searchKeyword(String keyword) {
        // Null, empty and whitespace-only input only shows a toast. Otherwise the untrimmed text
        // is searched from page 1.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            showToast(context.getResources().getString(
                    R.string.prompt_map_poisearch_not_empty_string));
        } else {

            search(keyword, 1);
        }

    }

    protected void postNotNetEvent() {
        NotNetEvent notNetEvent = new NotNetEvent();
        EventBus.getDefault().post(notNetEvent);
    }

    protected void search(String keyword, int page) {

        // When offline, a NotNetEvent is posted and currentPage and keyword keep their old values.
        if (!AppConfigParam.getInstance().isHasNetwork()) {
            postNotNetEvent();
            return;
        }
        // currentPage is set before any request goes out, so the callbacks compare against this
        // search's page.
        currentPage = page;
        this.keyword = keyword;

        // Type 1 goes to dealers and type 3 to charging stations. Type 0 and types 2 and 4 to 9
        // fall through to the keyword searches. resolveSearchType may be evaluated twice, and each
        // evaluation that matches a category logs its analytics event.
        if (resolveSearchType(keyword) == 1) {
            // 4S搜索
            search4S(page);
        } else if (resolveSearchType(keyword) == 3) {

            // 充电桩搜索
            searchCharging(page);
        } else {
            if (isCircumSearch) {
                // 周边检索
                searchRound(keyword, page);
            } else {
                // 城市区域检索

                searchPoiInCity(keyword, page);
            }

        }
    }

    /**
     * 搜索类
     *
     * @param keyword
     * @return 类型
     */
    private int resolveSearchType(String keyword) {
        // Maps the keyword to a type code by exact match against localized category strings,
        // checked in order, and returns 0 when none match. For every category except 4S it also
        // logs an analytics event.
        int type = 0;

        if (isFourSType(keyword)) {
            type = 1;
        } else if (context.getResources()
                .getString(R.string.map_poisearch_type_petrol_string)
                .equals(keyword)) {
            recordSearchType("searchFillingStation");
            type = 2;
        } else if (context.getResources()
                .getString(R.string.map_poisearch_type_charging_string)
                .equals(keyword)) {
            recordSearchType("searchChargingStation");
            type = 3;
        } else if (context.getResources()
                .getString(R.string.map_poisearch_type_parking_string)
                .equals(keyword)) {
            recordSearchType("searchParking");
            type = 4;
        } else if (context.getResources()
                .getString(R.string.map_poisearch_type_catering_string)
                .equals(keyword)) {
            recordSearchType("searchDining");
            type = 5;
        } else if (context.getResources()
                .getString(R.string.map_poisearch_type_hotel_string)
                .equals(keyword)) {
            recordSearchType("searchHotel");
            type = 6;
        } else if (context.getResources()
                .getString(R.string.map_poisearch_type_bank_string)
                .equals(keyword)) {
            recordSearchType("searchBank");
            type = 7;
        } else if (context.getResources()
                .getString(R.string.map_poisearch_type_spots_string)
                .equals(keyword)) {
            recordSearchType("searchScenic");
            type = 8;
        } else if (context.getResources()
                .getString(R.string.map_poisearch_type_shopping_string)
                .equals(keyword)) {
            recordSearchType("searchShopping");
            type = 9;
        }

        return type;
    }

    /**
     * @param keyword 记录名称
     */
    private void recordSearchType(String keyword) {
        String action = keyword;
        // Demo accounts get a "demo_" prefix, so "searchBank" is logged as "demo_searchBank".
        if (AppConfigParam.getInstance().isDemoUser(context)) {
            action = "demo_" + action;
        }

        MobclickAgent.onEvent(context, action);
    }

    private Boolean isFourSType(String keyword) {

        // The comparison ignores case, so "4s店" also matches the literal. keyword must not be
        // null, since a method is called on it.
        return keyword.equalsIgnoreCase(context.getResources().getString(
                R.string.map_poisearch_type_4s_string))
                || "4S店".equalsIgnoreCase(keyword);
    }

    /**
     * 搜索4S
     */
    private void search4S(int page) {

        // Dealer requests carry no keyword or city, only the two coordinate pairs, the page and a
        // fixed page size of 10.
        final PoiSearch4SRequest request = new PoiSearch4SRequest();
        request.setPage(page);
        request.setSize(10);
        request.setLon(lon);
        request.setLat(lat);
        request.setPhlon(phLon);
        request.setPhlat(phLat);
        poiSearchModel.searchDealers(request, context, this);
    }

    /**
     * 搜索充电桩
     */

    private void searchCharging(int page) {
        // Same shape as the dealer request: coordinates, page and size 10, with no keyword.
        final PoiSearchChargingRequest request = new PoiSearchChargingRequest();
        request.setLon(lon);
        request.setLat(lat);
        request.setPhlon(phLon);
        request.setPhlat(phLat);
        request.setPage(page);
        request.setSize(10);
        poiSearchModel.searchChargingStations(request, context, this);
    }

    /**
     * 搜索周边
     */
    private void searchRound(String keyword, int page) {
        final PoiSearchRequest request = new PoiSearchRequest();
        request.setLon(lon);
        request.setLat(lat);
        request.setPhlon(phLon);
        request.setPhlat(phLat);
        request.setKeyword(keyword);
        // Round search uses radius 10000 and sort type 1 and sends no city. The city search below
        // uses radius 3000 and adds the city.
        request.setRadius(10000);
        request.setSortType(1);
        request.setPage(page);
        request.setSize(10);
        poiSearchModel.searchRoundPoi(request, context, this);
    }

    /**
     * 地区搜索
     */
    private void searchPoiInCity(String keyword, int page) {
        final PoiSearchRequest request = new PoiSearchRequest();
        request.setLon(lon);
        request.setLat(lat);
        request.setPhlon(phLon);
        request.setPhlat(phLat);
        request.setKeyword(keyword);
        request.setRadius(3000);
        request.setPage(page);
        request.setSize(10);
        request.setCity(city);
        poiSearchModel.searchPoi(request, context, this);
    }

    /**
     * This callback tags the reply as actionType 2 and onPoiSearchSecond tags it as 1. Only
     * actionType 1 goes through the city-list branch in handleCityResult.
     */
    @Override
    public void onPoiSearch(PoiSearchResponse response,
                            NetProgressDialog netProgressDialog) {
        // 搜索结果
        handleResponse(response, 2, netProgressDialog);
    }

    @Override
    public void onPoiSearchSecond(PoiSearchResponse response,
                                  NetProgressDialog netProgressDialog) {
        // 得到搜索结果
        handleResponse(response, 1, netProgressDialog);
    }

    /**
     * 处理结果
     */
    protected void handleResponse(PoiSearchResponse response, int actionType,
                                  NetProgressDialog netProgressDialog) {
        // Error code 0 is success. -101 posts a ForceQuitEvent and leaves the dialog untouched.
        // 501 shows the network-error text. Any other code, or a null response, shows the generic
        // failure text.
        if (response != null && response.getErrorCode() == 0) {
            handleSearchResponse(response, actionType, netProgressDialog);
        } else if (response != null && -101 == response.getErrorCode()) {

            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else if (response != null && 501 == response.getErrorCode()) {
            showResult(netProgressDialog, false, context.getResources()
                    .getString(R.string.prompt_common_net_error_string));
        } else {
            showResult(netProgressDialog, false, context.getResources()
                    .getString(R.string.prompt_seach_poi_fail_string));
        }
    }

    /**
     * 搜索结果
     *
     * @param netProgressDialog 进度框
     * @param success           是否设置成功
     * @param msg               信息
     */
    protected void showResult(NetProgressDialog netProgressDialog,
                              Boolean success, String msg) {
        // A null dialog makes this a no-op. success is unboxed here, so it must not be null.
        if (netProgressDialog != null) {
            if (success) {
                netProgressDialog.setSuccessInfo(msg);
            } else {
                netProgressDialog.setErrorInfo(msg);
            }
        }
    }

    /**
     * 处理搜索结果
     */
    protected void handleSearchResponse(PoiSearchResponse response,
                                        int actionType, NetProgressDialog netProgressDialog) {
        // 只处理第一页
        if (currentPage == 1) {
            // Only the first page is processed. For page 2 or later nothing is shown or posted,
            // and the dialog is left as it is.
            handleCityResult(response, actionType, netProgressDialog);
        }

    }

    private void handleCityResult(PoiSearchResponse response, int actionType,
                                  NetProgressDialog netProgressDialog) {
        response.getPoiList();
        List<SearchPoiBean> list = new ArrayList<SearchPoiBean>();
        list = response.getPoiList();
        // For actionType 1 the city list decides the outcome. More than one city posts event type
        // 1 with the list and the search state, so a city can be chosen. Exactly one city replaces
        // the city field before the POIs are shown. A null or empty list shows the no-data
        // message.
        if (actionType == 1) {
            List<CityListNameBean> cityList = response.getCityList();
            if (cityList != null && cityList.size() > 1) {// 进入城市列表
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                bundle.putDouble("poi_lon", lon);
                bundle.putDouble("poi_lat", lat);
                bundle.putDouble("poi_ph_lon", phLon);
                bundle.putDouble("poi_ph_lat", phLat);
                bundle.putString("city", city);
                bundle.putBoolean("isCircumSearch", isCircumSearch);
                // The cast holds only if the response's city list is an ArrayList.
                bundle.putParcelableArrayList("poi_data",
                        (ArrayList<? extends Parcelable>) cityList);
                postResultEvent(bundle, 1);
            } else if (cityList != null && cityList.size() == 1) {
                // 只有一个城市
                city = cityList.get(0).getCityName();
                // The city field is updated first, so the Bundle built by postSearchResults
                // carries the single returned city.
                handleResultList(list, response.getTotal(), actionType,
                        netProgressDialog);
            } else {
                showResult(netProgressDialog, false, context.getResources()
                        .getString(R.string.prompt_seach_poi_no_data_string));
            }
        } else {
            handleResultList(list, response.getTotal(), actionType,
                    netProgressDialog);

        }
    }

    /**
     * 4S replies use actionType 3 in handleResultList and buildPoiMaps, with the same error-code
     * mapping as handleResponse.
     */
    @Override
    public void onPoiSearch4S(PoiSearch4SResponse response,
                              NetProgressDialog netProgressDialog) {
        if (response != null && response.getErrorCode() == 0) {
            handleResultList(response.getDealerList(), response.getTotal(), 3,
                    netProgressDialog);
        } else if (response != null && -101 == response.getErrorCode()) {

            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else if (response != null && 501 == response.getErrorCode()) {
            showResult(netProgressDialog, false, context.getResources()
                    .getString(R.string.prompt_common_net_error_string));
        } else {
            showResult(netProgressDialog, false, context.getResources()
                    .getString(R.string.prompt_seach_poi_fail_string));
        }
    }

    /**
     * Charging replies use actionType 4, again with the same error-code mapping.
     */
    @Override
    public void onPoiSearchCharging(PoiSearchChargingResponse response,
                                    NetProgressDialog netProgressDialog) {
        if (response != null && response.getErrorCode() == 0) {
            handleResultList(response.getList(), response.getTotal(), 4,
                    netProgressDialog);
        } else if (response != null && -101 == response.getErrorCode()) {

            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else if (response != null && 501 == response.getErrorCode()) {
            showResult(netProgressDialog, false, context.getResources()
                    .getString(R.string.prompt_common_net_error_string));
        } else {
            showResult(netProgressDialog, false, context.getResources()
                    .getString(R.string.prompt_seach_poi_fail_string));
        }
    }

    /**
     * The result types used are 0 for a city switch, 1 for a city list and 2 for a POI list.
     * PoiSearchPresenter.openFavorites posts 3.
     */
    private void postResultEvent(Bundle bundle, int resultType) {
        PoiSearchResultEvent event = new PoiSearchResultEvent();
        event.setBundle(bundle);
        event.setSearchResultType(resultType);
        EventBus.getDefault().post(event);
    }

    protected void handleResultList(List<SearchPoiBean> list, int total,
                                    int actionType, NetProgressDialog netProgressDialog) {

        // 只处理第一页
        if (currentPage == 1) {
            // 搜索结果

            if (list != null && list.size() > 0) {
                // A single actionType-1 result whose region code is AC00, AC01, AC02 or AC03 is
                // treated as a place to move to, not as a list. A switch-city event is posted and
                // the dialog shows the place's name.
                if (actionType == 1) {
                    if (list.size() == 1
                            && ("AC01".equals(list.get(0).getAdminregionCode()) || "AC02"
                            .equals(list.get(0).getAdminregionCode())
                            || "AC03".equals(list.get(0).getAdminregionCode()) || "AC00"
                            .equals(list.get(0).getAdminregionCode()))) {

                        postSwitchCityEvent(list);
                        showResult(netProgressDialog, true, "切换到"
                                + list.get(0).getPoiName());
                    } else {
                        showResult(netProgressDialog, true, "加载成功");
                        postSearchResults(list, total, actionType);
                    }
                } else {
                    showResult(netProgressDialog, true, "加载成功");
                    postSearchResults(list, total, actionType);
                }
            } else {
                // A null or empty list shows the no-data message instead of posting an event.
                showResult(netProgressDialog, false, context.getResources()
                        .getString(R.string.prompt_seach_poi_no_data_string));
            }
        }
    }

    private void postSwitchCityEvent(List<SearchPoiBean> list) {
        Bundle bundle = new Bundle();
        // Only the first item is read; the caller reaches this only with a one-item list.
        bundle.putDouble("poi_lon", list.get(0).getLon());
        bundle.putDouble("poi_lat", list.get(0).getLat());
        bundle.putString("poi_name", list.get(0).getPoiName());
        bundle.putString("type_code", list.get(0).getAdminregionCode());
        postResultEvent(bundle, 0);
    }

    private void postSearchResults(List<SearchPoiBean> list, int total,
                                   int actionType) {
        List<Map<String, Object>> listItems = buildPoiMaps(list, actionType);
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putDouble("poi_lon", lon);
        bundle.putDouble("poi_lat", lat);
        bundle.putBoolean("isCircumSearch", isCircumSearch);
        bundle.putDouble("poi_ph_lon", phLon);
        bundle.putDouble("poi_ph_lat", phLat);
        bundle.putString("city", city);
        // total arrives as an int but is stored with putLong, so readers must use getLong for
        // "poi_data_total".
        bundle.putLong("poi_data_total", total);
        bundle.putParcelableArrayList("poi_data",
                (ArrayList) listItems);
        postResultEvent(bundle, 2);
    }

    /**
     * 构建列表数据
     */
    protected List<Map<String, Object>> buildPoiMaps(List<SearchPoiBean> list,
                                                     int actionType) {
        // Builds one map per bean, in list order, with a 1-based "num" string: three beans give
        // "1", "2" and "3". actionType 3 reads dealer fields and uses a fixed poi_id. actionType 4
        // reads charging fields and builds a three-line description. Any other value reads the
        // poi-prefixed fields.
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        int itemNum = 0;
        for (SearchPoiBean bean : list) {
            Map<String, Object> showItem = new HashMap<String, Object>();
            itemNum++;

            showItem.put("num", Integer.toString(itemNum));
            if (actionType == 3) {
                showItem.put("poi_id", "SEARCH4S_ID");
                showItem.put("poi_desc", bean.getDealerNo());
                // The short name is preferred; an empty one falls back to the full name.
                if (!StringUtils.isEmpty(bean.getShortName())) {
                    showItem.put("poi_name", bean.getShortName());
                } else {
                    showItem.put("poi_name", bean.getName());
                }
                showItem.put("poi_address", nullToEmpty(bean.getAddress()));
                showItem.put("dealerNo", bean.getDealerNo());
            } else if (actionType == 4) {
                showItem.put("poi_id", bean.getPid());
                showItem.put(
                        "poi_desc",
                        "充电桩数量：" + bean.getChargerNum() + "\n"
                                + "剩余充电桩数量：" + bean.getRemainChargerNum()
                                + "\n" + "服务商：" + bean.getService());
                showItem.put("poi_name", bean.getName());
                showItem.put("poi_address", nullToEmpty(bean.getAddress()));
            } else {
                showItem.put("poi_id", bean.getPoiId());
                showItem.put("poi_name", bean.getPoiName());
                showItem.put("poi_address", nullToEmpty(bean.getPoiAddress()));
            }
            // The int distance is passed to CommonUtils as its decimal string, so 1500 becomes
            // "1500" before formatting.
            showItem.put("poi_distance",
                    CommonUtils.formatDistanceKm(Integer.toString((bean
                            .getDistance()))));
            // An empty phone number is stored as "", so the "poi_phone" key is always present.
            if (StringUtils.isEmpty(bean.getTel())) {
                showItem.put("poi_phone", "");
            } else {
                showItem.put("poi_phone", bean.getTel());
            }

            // 经度
            showItem.put("poi_lon", bean.getLon());
            // 纬度
            showItem.put("poi_lat", bean.getLat());
            // The brand agent value goes under the "post_code" key.
            showItem.put("post_code", bean.getBrandAgent());
            listItems.add(showItem);
        }
        return listItems;
    }

    /**
     * 空字符串转化
     *
     * @param content 内容
     * @return 原内容或空字符串
     */
    protected String nullToEmpty(String content) {
        // Returns "" whenever StringUtils.isEmpty reports the content empty, so callers never
        // receive null from it.
        return StringUtils.isEmpty(content) ? "" : content;
    }

}
