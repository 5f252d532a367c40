/*
 * Extends the base search presenter with the screen's input handling. An EditText and a history
 * ListView feed keywords into searchKeyword, which fills the input box, copies this class's
 * location state into the base with applyBundle, and then runs the base search. After each search
 * call it saves the keyword to history and updates the view through PoiSearchImp. Location comes
 * from a JumpToPoiSearchEvent for round searches, or from the map center and the stored phone
 * position otherwise. Its location, city and circum fields are separate from the base class's
 * private fields of the same names and reach the base only through doSearch.
 */
package com.qualatra.gwead.business.serve.map.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.PoiSearchHistoryBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.map.event.BaseMapEvent;
import com.qualatra.gwead.business.serve.map.event.JumpToPoiSearchEvent;
import com.qualatra.gwead.business.serve.map.event.PoiSearchResultEvent;
import com.qualatra.gwead.business.serve.map.imp.PoiSearchImp;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.map.PoiSearchResponse;
import com.qualatra.gwead.net.beans.map.SearchPoiBean;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.nimapsdk.env.MapContext;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PoiSearchPresenter extends PoiSearchBasePresenter {
    private Context context;
    private MapContext mapContext;
    private PoiSearchHistoryBo searchHistoryBo;
    private KernelDataMgr kernelDataMgr;
    private PreferenceHelper prefHelper;
    private PoiSearchImp poiSearchImp;
    /**
     * Shadows the base flag. handleMapEvent type 0 sets it to true and resetLocation sets it to
     * false.
     */
    private Boolean isCircumSearch = false;
    private double lon;
    private double lat;
    private double phLon;
    private double phLat;
    private List<PoiSearchHistoryBo> historyList;
    /**
     * Stays null until getHistoryNames runs; the text watcher shows suggestions only after that.
     */
    private List<String> historyNames = null;
    /**
     * Never reassigned in this class, so doSearch always passes an empty city to the base.
     */
    private String city = "";

    public PoiSearchPresenter(Context context, PoiSearchImp poiSearchImp) {
        super(context);
        this.context = context;
        this.poiSearchImp = poiSearchImp;
        kernelDataMgr = new KernelDataMgr(context);
        // Preference file holding the phone position. The location keys read below must hold
        // numeric strings.
        prefHelper = new PreferenceHelper(context,
                "GWEAD_CUR_PHONE_LOCATION_STR");
    }

    public void setMapManager(MapContext mapContext) {
        this.mapContext = mapContext;
    }

    public void handleMapEvent(BaseMapEvent mapEvent) {
        // 启动到地图的搜索事件
        JumpToPoiSearchEvent lpEvent = (JumpToPoiSearchEvent) mapEvent;
        Bundle bundle = lpEvent.getBundle();
        // 确定搜索
        int searchType = lpEvent.getSearchType();
        // Type 0 starts a round search at the given point and uses it for both coordinate pairs.
        // Type 1 puts the keyword in the input. Type 2 clears the input. Other types do nothing.
        if (searchType == 0) {
            // 周边搜索
            lon = bundle.getDouble("poi_lon");
            lat = bundle.getDouble("poi_lat");
            phLon = lon;
            phLat = lat;
            isCircumSearch = true;

            poiSearchImp.setKeyWordEt("");
        } else if (searchType == 1) {
            // 搜索时关键字
            String keyWord = bundle.getString("keyword");
            poiSearchImp.setKeyWordEt(keyWord);

        } else if (searchType == 2) {
            poiSearchImp.setKeyWordEt("");
        }

    }

    public void resetLocation() {
        // Switches back to map-centered search. Double.valueOf throws if either stored value is
        // missing or not a number.
        isCircumSearch = false;
        lon = 0.0;
        lat = 0.0;
        // 设置实际位置
        phLon = Double.valueOf(prefHelper
                .getString("GWEAD_CUR_PHONE_LOCATION_LON"));
        phLat = Double.valueOf(prefHelper
                .getString("GWEAD_CUR_PHONE_LOCATION_LAT"));
        // 清除搜索关键字
        poiSearchImp.setKeyWordEt("");
    }

    /**
     * 获取历史名
     */
    public List<String> getHistoryNames() {
        // Reloads the list from storage on each call and replaces historyNames, which the text
        // watcher reads.
        historyList = kernelDataMgr.getPoiSearchHistoryList();
        historyNames = new ArrayList<String>();
        for (int i = 0; i < historyList.size(); i++) {
            historyNames.add(historyList.get(i).getSearchName());
        }
        return historyNames;

    }

    /**
     * 检查用户是否存在
     */
    public boolean isUserExists() {
        String userId = AppConfigParam.getInstance().getUserId(context);
        return kernelDataMgr.checkUserExists(userId);
    }

    // 保存搜索历史
    private void saveHistory(String searchName) {
        searchHistoryBo = new PoiSearchHistoryBo();
        searchHistoryBo.setSearchName(searchName);
        searchHistoryBo.setCreateTime(TimeUtils.formatDate(TimeUtils
                .getCurrentDate("yyyy-MM-dd HH:mm:ss")));
        // Each entry is saved with search type 0, the current time and the current user id.
        searchHistoryBo.setSearchType(0);
        searchHistoryBo.setUserId(AppConfigParam.getInstance().getUserId(
                context));
        kernelDataMgr.saveSearchHistory(searchHistoryBo);
    }

    /**
     * 判断列表中是否有以该条件开头的名称
     *
     * @param poiNames 名
     * @param name     条件
     * @return true false
     */
    public boolean matchesPrefix(List<String> poiNames, String name) {
        // Returns true when some non-empty name starts with the given name. For names ["ab1", "x"]
        // and name "ab", "ab1" has length 3 ≥ 2 and its first two characters equal "ab". An empty
        // name gives false. Shorter names are skipped, so substring stays in range.
        boolean mStach = false;
        // 如果没有条件关键字，不返回匹配结果
        if (!TextUtils.isEmpty(name)) {
            for (String nn : poiNames) {
                if (!TextUtils.isEmpty(nn)) {
                    int size = nn.length() - name.length();
                    if (size >= 0) {
                        String tmp = nn.substring(0, name.length());
                        if (!TextUtils.isEmpty(tmp)) {
                            if (name.equals(tmp)) {
                                mStach = true;
                                break;
                            }
                        }

                    }
                }
            }
        }
        return mStach;
    }

    /**
     * 绑定编辑框
     *
     * @param editText
     */
    public void bindEditText(final EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME search action does anything, and text equal to the favorites label
                // opens favorites instead of searching. True is returned for every action, so all
                // editor actions are consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    poiSearchImp.setSearchLoading(false);
                    // 搜索
                    if (context
                            .getResources()
                            .getString(R.string.map_poisearch_favorites_string)
                            .equals(editText.getText().toString())) {
                        // 打开收藏夹
                        openFavorites();
                    } else {
                        searchKeyword(editText.getText().toString());
                    }

                }
                return true;
            }
        });
        // 文本变化监听
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Suggestions need historyNames loaded by getHistoryNames; before that, only the
                // keyword hint updates.
                poiSearchImp.showKeywordHint(s);
                // 显示提示
                if (historyNames != null && historyNames.size() > 0) {
                    poiSearchImp.showSuggestions(historyNames, s);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 绑定listview事件
     */
    public void setHistoryLvBindListener(ListView chHistoryLV) {

        chHistoryLV.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change clears the loading state.
                poiSearchImp.setSearchLoading(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        chHistoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks inside ClickUtil's double-click window are ignored. The name is read from
                // the row's name TextView, so every row layout must contain that id.
                if (!ClickUtil.isFastDoubleClick()) {
                    // 自动搜索关键字
                    TextView textView = (TextView) view
                            .findViewById(R.id.map_poisearch_clearhistory_lv_name_tv);
                    String name = textView.getText().toString();
                    if (context.getResources()
                            .getString(R.string.map_poisearch_favorites_string)
                            .equals(name)) {
                        // 打开收藏夹
                        openFavorites();
                    } else {
                        searchKeyword(name);
                    }

                }

            }
        });

    }

    @Override
    public void searchKeyword(String keyword) {
        // Order matters: doSearch pushes location and keyword into the base through applyBundle
        // before super.searchKeyword validates and searches. An empty keyword still updates the
        // input and the base state before the toast.
        poiSearchImp.setSearchLoading(false);
        poiSearchImp.setKeyWordEt(keyword);
        doSearch(keyword);
        super.searchKeyword(keyword);
    }

    /**
     * 设置搜索参数
     */
    private void doSearch(String keyword) {
        // 传递参数
        Bundle bundle = new Bundle();
        // 关键词
        bundle.putString("keyword", keyword);
        // Round searches keep the point from handleMapEvent. Otherwise the center is the map
        // center when a MapContext is set, and the phone position is re-read from preferences,
        // which throws if a value is missing or not numeric.
        if (!isCircumSearch) {
            if (mapContext != null) {
                lon = mapContext.getCenter().getLongitude();
                lat = mapContext.getCenter().getLatitude();
            }
            // 设置实际位置
            phLon = Double.valueOf(prefHelper
                    .getString("GWEAD_CUR_PHONE_LOCATION_LON"));
            phLat = Double.valueOf(prefHelper
                    .getString("GWEAD_CUR_PHONE_LOCATION_LAT"));
        }

        // 经度
        bundle.putDouble("poi_lon", lon);
        // 纬度
        bundle.putDouble("poi_lat", lat);
        // 实际中心位置经度
        bundle.putDouble("poi_ph_lon", phLon);
        // 实际中心位置纬度
        bundle.putDouble("poi_ph_lat", phLat);
        bundle.putString("city", city);
        // 是否为周边
        bundle.putBoolean("isCircumSearch", isCircumSearch);
        // Overwrites every base location field, the base keyword and the base city. A city set
        // earlier by a one-city reply is therefore replaced by this empty city.
        applyBundle(bundle);
    }

    @Override
    protected void search(String keyword, int page) {

        // The base runs first. The lines after it run even when the base returned early for lack
        // of network, so the keyword is saved and the input updated in that case too. A search
        // started by searchInCity saves the city-prefixed keyword.
        super.search(keyword, page);
        // 保存历史记录

        saveHistory(keyword);
        poiSearchImp.clearSearchInput();
        poiSearchImp.setArrayAdapter(keyword);
    }

    @Override
    protected void handleSearchResponse(PoiSearchResponse response,
                                        int actionType, NetProgressDialog netProgressDialog) {

        super.handleSearchResponse(response, actionType, netProgressDialog);

    }

    @Override
    protected void handleResultList(List<SearchPoiBean> list, int total,
                                    int actionType, NetProgressDialog netProgressDialog1) {

        super.handleResultList(list, total, actionType, netProgressDialog1);

    }

    /**
     * 打开收藏夹
     */
    public void openFavorites() {
        // Demo accounts log "demo_getFav" and all other accounts log "getFav".
        if (AppConfigParam.getInstance().isDemoUser(context)) {
            MobclickAgent.onEvent(context, "demo_getFav");
        } else {
            MobclickAgent.onEvent(context, "getFav");
        }
        PoiSearchResultEvent event = new PoiSearchResultEvent();
        Bundle bundle = new Bundle();
        bundle.putString(
                "keyword",
                context.getResources().getString(
                        R.string.map_poisearch_favorites_string).toString());
        event.setBundle(bundle);
        // Result type 3 carries only the favorites label as keyword; no location or city is
        // included.
        event.setSearchResultType(3);
        EventBus.getDefault().post(event);
    }

}
