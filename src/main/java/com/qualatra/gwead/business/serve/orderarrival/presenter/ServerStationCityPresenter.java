/*
 * Drives the service-station city picker. getStationCityList reuses the city list cached in
 * ServeCache when it was fetched for the current vehicle's brand, and otherwise requests it and
 * refreshes the cache. Cities are tagged with uppercase toneless pinyin, sorted with
 * PinyinComparator, and shown with the caller's city preselected. The letter index, the scroll
 * handler and the search box all work on the shared cityList, which setCityList can replace.
 * Choosing a city saves it and the current VIN through ObjectSaveUtils, returns it with result
 * code 1 and finishes the activity.
 */
package com.qualatra.gwead.business.serve.orderarrival.presenter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.serve.WuYouAideKeyCode;
import com.qualatra.gwead.business.serve.orderarrival.view.ServerStationCityActivity;
import com.qualatra.gwead.business.serve.orderarrival.widget.PinyinComparator;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListResponse;
import com.qualatra.gwead.net.listener.wuyouaide.OrderGetCityListener;
import com.qualatra.gwead.net.model.wuyouaide.OrderGetCityListModel;
import com.qualatra.gwead.tools.ObjectSaveUtils;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务站城市选择界面业务逻辑类
 *
 */
public class ServerStationCityPresenter implements OrderGetCityListener {

    private ServerStationCityActivity activity; // 服务站城市选择界面
    private OrderGetCityListModel cityListModel; // 获取预约服务可用城市列表的联网请求类
    private List<OrderGetCityListBean> cityList; // 城市数据源
    /**
     * Set in getStationCityList and read again when the response arrives, to tag the cache with
     * the brand.
     */
    private VehicleBo currentVehicle; // 当前车辆机车型
    /**
     * City name passed in by the caller; sortAndShowCities uses it to find the preselected row.
     */
    private String stationCityName; // 传过来的选中的服务站城市
    private PinyinComparator pinyinComparator;
    private KernelDataMgr dataMgr;

    /**
     * 服务站城市选择界面业务逻辑构造
     *
     * @param activity 服务站城市选择界面
     */
    public ServerStationCityPresenter(ServerStationCityActivity activity) {
        this.activity = activity;
        cityListModel = new OrderGetCityListModel(activity);
        cityList = new ArrayList<>();
        pinyinComparator = new PinyinComparator();
        dataMgr = new KernelDataMgr(activity);
    }

    /**
     * 获取服务站城市列表数据
     */
    public void getStationCityList() {
        // stationCityName and currentVehicle are set before the cache check because
        // sortAndShowCities and the response callback both read them.
        stationCityName = activity.getIntent().getExtras()
                .getString("stationCityName");//传过来的选中的服务站城市
        currentVehicle = dataMgr.getCurrentVehicle();
        // The cache is used only when it holds a list and its stored brand name equals the current
        // vehicle's; a different brand forces a new request.
        cityList = ServeCache.getInstance().getOrderCitys();//缓存
        // 当前得到的是缓存数据，但车辆已经发生了切换,则联网获取可预约城市数据
        if (cityList == null
                || !currentVehicle.getBrandName().equals(
                ServeCache.getInstance().getOrderServiceBrandName())) {
            requestCityList();
        } else { // 当前车辆车型跟记录中的车型相等,且服务站城市数据不为空,则直接使用
            sortAndShowCities();
        }
    }


    /**
     * 获取可预约车型城市请求
     */
    private void requestCityList() {
        // The request is sent with no fields set, and the answer comes back through
        // onOrderGetCityListResponse.
        OrderGetCityListRequest request = new OrderGetCityListRequest();
        cityListModel.requestCityList(request,
                this);
    }

    @Override
    public void onOrderGetCityListResponse(OrderGetCityListResponse response,
                                           NetProgressDialog dialog) {
        if (response != null && response.getErrorCode() == 0) {
            String ret = response.getRet();
            if (StringUtils.isEmpty(ret) || "1".equals(ret)) {
                // The new list replaces cityList and is cached together with the brand name, so a
                // later call for the same brand can skip the request.
                cityList = response.getCitys();
                // 更新缓存
                ServeCache.getInstance().setOrderServiceBrandName(
                        currentVehicle.getBrandName());
                ServeCache.getInstance().setOrderCitys(cityList);
                sortAndShowCities();
                dialog.dismiss();
            } else {
                showError(response.getMsg());
                dialog.dismiss();
            }
        } else if (response != null && response.getErrorCode() == -101) {
            // 被强制下线
            ForceQuitEvent event = new ForceQuitEvent();
            // This branch only posts the event and leaves the dialog as it is.
            EventBus.getDefault().post(event);
        } else if (response != null && response.getErrorCode() == -500) {
            // For -500 any server text is dropped, so showError uses the default city-list failure
            // text.
            showError("");
            dialog.dismiss();
        } else {
            showError(response != null ? response.getErrorMsg() : "");
            dialog.dismiss();
        }
    }

    /**
     * 显示错误提示
     *
     * @param msg 错误描述
     */
    private void showError(String msg) {
        if (StringUtils.isEmpty(msg)) {
            msg = "获取服务站城市列表失败";
        }

        // The message, after defaulting, goes to applyTspFramework rather than to a retry dialog.
        activity.applyTspFramework(msg);
    }

    // 对城市列表进行字母排序
    private void sortAndShowCities() {
        // A null or empty list returns before showCityList is called, so later steps can read
        // element 0 safely.
        if (cityList == null || cityList != null && cityList.size() < 1) {
            return;
        }
        for (int i = 0; i < cityList.size(); i++) {
            String cityName = cityList.get(i).getCityName();
            // Pinyin is joined with no separator and no tones, then uppercased; for example, 北京
            // becomes "BEIJING", which is stored as the sort letters.
            String pinyin = PinyinHelper.convertToPinyinString(cityName, "",
                    PinyinFormat.WITHOUT_TONE);
            String sortString = pinyin.toUpperCase();
            cityList.get(i).setSortLetters(sortString);
        }

        // 根据a-z进行排序源数据
        Collections.sort(cityList, pinyinComparator);

        // Stays -1 when stationCityName is not in the list.
        int defaultPosition = -1;
        String initialLetter = "";
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getCityName().equals(stationCityName)) {
                defaultPosition = i;
                initialLetter = getFirstLetter(cityList.get(i)
                        .getCityName());
                break;
            }
        }
        // Without a match, the letter comes from the first sorted city; the list is known to be
        // non-empty here.
        if (StringUtils.isEmpty(initialLetter)) {
            initialLetter = getFirstLetter(cityList.get(0)
                    .getCityName());
        }
        activity.showCityList(cityList, defaultPosition, initialLetter);
    }

    // 滚动到该字母的第一个城市
    public void scrollToLetter(String direct) {
        // Scrolls only when some city starts with the letter; -1 means nothing happens.
        int position = findLetterPosition(direct);
        if (position != -1) {
            activity.scrollToCity(position, direct);
        }
    }

    // 获取字母的第一个城市的位置
    public int findLetterPosition(String direct) {
        // Scans from the start and returns the lowest index whose pinyin initial, uppercased,
        // equals direct, so direct must be a single uppercase letter to match.
        for (int i = 0; i < cityList.size(); i++) {
            String pinyin = PinyinHelper.convertToPinyinString(
                    cityList.get(i).getCityName(), "", PinyinFormat.WITHOUT_TONE);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.equals(direct)) {
                return i;
            }
        }
        return -1;
    }

    // 输入框添加监听事件
    public void setCityNameEtListener(final EditText etEditText) {
        // 键盘完成键点击回调
        etEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the done action calls updateNetworkState(false), but true is returned for
                // every action, which marks each one as handled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activity.updateNetworkState(false);
                }
                return true;
            }
        });
        // 根据输入框输入值的改变来过滤搜索
        etEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every change forwards the text to the activity's filter, and the delete control
                // is visible only while the text is non-empty.
                activity.setFilter(s);
                if (TextUtils.isEmpty(s)) {
                    activity.setKeywordDelRllVisible(View.GONE);
                } else {
                    activity.setKeywordDelRllVisible(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 是否有相似的城市
     *
     * @param list    城市列表
     * @param keyWord 关键字
     * @return 是否有以关键字开头的城市
     */
    public boolean matchesPrefix(List<OrderGetCityListBean> list,
                                 String keyWord) {
        boolean matchesPrefix = false;
        // A null or empty keyword returns false at once.
        if (TextUtils.isEmpty(keyWord)) {
            return false;
        }
        Iterator<OrderGetCityListBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next().getCityName();
            // Only names at least as long as the keyword are compared, which keeps substring in
            // range; for example, keyword 北 matches 北京 and the loop stops there.
            if (!TextUtils.isEmpty(name)
                    && name.length() - keyWord.length() >= 0) {
                if (TextUtils.isEmpty(name.substring(0, keyWord.length()))) {
                    continue;
                }
                if (keyWord.equals(name.substring(0, keyWord.length()))) {
                    matchesPrefix = true;
                    break;
                }
            }
        }
        return matchesPrefix;
    }

    public void confirmCity(int position, String stationCityName) {
        // With position -1 the activity finishes without storing anything or setting a result.
        if (position != -1) {
            // The launching intent is reused as the result data, so its other extras go back with
            // the chosen city.
            Intent data = activity.getIntent();
            data.putExtra("stationCityName", stationCityName); // 传递选中的服务站城市
            String vin = AppConfigParam.getInstance().getVin(activity);
            // The current VIN is saved next to the city name.
            ObjectSaveUtils.saveObject(activity,
                    WuYouAideKeyCode.ORDER_SERVICE_CITY_VIN_KEY, vin);
            ObjectSaveUtils.saveObject(activity, "OrderServiceCityName", stationCityName);
            // Result code 1 marks a chosen city for the caller.
            activity.setResult(1, data);
        }
        activity.finish();
    }

    public void updateLetterForPosition(int firstVisibleItem) {
        // 字母定位发生变化
        if (cityList != null && cityList.size() > firstVisibleItem) {
            String cityName = cityList.get(firstVisibleItem).getCityName();
            String initialLetter = getFirstLetter(cityName);
            activity.setSelectWord(initialLetter);
        }
    }

    public String getFirstLetter(String cityName) {
        String pinyin = PinyinHelper.convertToPinyinString(cityName, "",
                PinyinFormat.WITHOUT_TONE);
        // The first character of the uppercase pinyin; for example, "BEIJING" gives "B".
        String initialLetter = pinyin.toUpperCase().substring(0, 1);
        return initialLetter;
    }

    public void confirmCityFromView(int position, View itemView) {
        if (position != -1) {
            // The name is read from the row's city TextView, not looked up in cityList by
            // position.
            String str = ((TextView) itemView
                    .findViewById(R.id.bespeak_city_item_city)).getText()
                    .toString();

            Intent data = activity.getIntent();
            data.putExtra("stationCityName", str); // 传递选中的服务站城市
            String vin = AppConfigParam.getInstance().getVin(activity);
            ObjectSaveUtils.saveObject(activity,
                    WuYouAideKeyCode.ORDER_SERVICE_CITY_VIN_KEY, vin);
            ObjectSaveUtils.saveObject(activity, "OrderServiceCityName", str);
            activity.setResult(1, data);
        }
        activity.finish();
    }

    public void setCityList(List<OrderGetCityListBean> list) {
        // This replaces the list used by findLetterPosition and updateLetterForPosition. The
        // letter indicator moves to the first entry's letter, and a null or empty list leaves the
        // indicator unchanged.
        this.cityList = list;
        if (cityList != null && cityList.size() > 0) {
            OrderGetCityListBean obj = cityList.get(0);
            if (obj != null) {
                String firstLetter = getFirstLetter(obj.getCityName());
                activity.setSelectWord(firstLetter);
            }
        }
    }
}
