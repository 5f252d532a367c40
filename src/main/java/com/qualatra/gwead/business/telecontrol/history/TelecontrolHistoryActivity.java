/*
 * Shows the remote-control command history of the current vehicle in a pull-to-refresh list, and
 * loads older entries when the user pulls up. Requests go through a RemoteControlHistoryPresenter
 * that is keyed by the current vehicle's VIN. setData takes each batch of results, merges it into
 * controlList and sets the footer, pull-load and empty-view state. The refreshing flag, set by
 * onRefresh and onLoadMore, tells setData whether to replace the list or append to it.
 */
package com.qualatra.gwead.business.telecontrol.history;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.business.telecontrol.air.presenter.RemoteControlHistoryPresenter;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControl;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlHistoryRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class TelecontrolHistoryActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Creates the presenter that onRefresh and onLoadMore reuse, so it must run before either
     * callback fires. This first request carries only the VIN, with no count or start time.
     */
    private void requestHistory() {
        presenter = new RemoteControlHistoryPresenter(this);
        RemoteControlHistoryRequest requestData = new RemoteControlHistoryRequest();
        String vin = new KernelDataMgr(this).getCurrentVehicle().getVin();
        requestData.setVin(vin);
        presenter.requestHistory(requestData);

    }

    private void initNoMoreHistoryView() {
        noMoreHistoryView = (LinearLayout) findViewById(R.id.no_more_histroy_tv);
    }

    private String getCurrentTimeText() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * setData calls this right away, and after a refresh it is called again 2500 ms later.
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getCurrentTimeText());
    }

    private void initListView() {

        listView = (XListView) findViewById(R.id.telecontrol_history_lv);
        customFloatView = (CustomFloatView) findViewById(R.id.custom_float_view);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getCurrentTimeText());

        listView.setAutoLoadEnable(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        listView.setDividerHeight(0);

        listView.hideFooter();

        adapter = new TelecontrolHistoryAdapter(this, controlList, R.layout.telecontrol_history_list_item);
        listView.setAdapter(adapter);

        // Demo mode turns paging off here, but setData turns it back on for any batch of more than
        // 10 items.
        if (AppConfigParam.getInstance().isDemoMode(this)) {
            listView.setPullLoadEnable(false);
        }
    }

    private void clearState() {
    }

    @Override
    protected int getTitleViewId() {
        return R.id.ctv_title;
    }

    /**
     * 监听下拉刷新
     */
    @Override
    public void onRefresh() {
        // Without a network the refresh is dropped at once, unless demo mode is on.
        if (!AppConfigParam.getInstance().isHasNetwork() && !AppConfigParam.getInstance().isDemoMode(this)) {
            showNetworkError();
            listView.stopRefresh();
        } else {
            // Makes the next setData replace the list instead of appending. The flag stays set
            // until onLoadMore clears it.
            refreshing = true;
            RemoteControlHistoryRequest requestData = new RemoteControlHistoryRequest();
            String vin = new KernelDataMgr(this).getCurrentVehicle().getVin();
            requestData.setVin(vin);
            presenter.requestHistory(requestData);

        }
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        RemoteControlHistoryRequest requestData = new RemoteControlHistoryRequest();
        String vin = new KernelDataMgr(this).getCurrentVehicle().getVin();
        requestData.setVin(vin);
        // Asks for 20 entries starting from the last shown item's creation time. For example, if
        // the last item was created at T, sinceTime is String.valueOf(T). This needs at least one
        // item in controlList, because get(size - 1) throws on an empty list.
        requestData.setSigned(1);
        requestData.setCount(20);
        requestData.setSinceTime(String.valueOf(controlList.get(controlList.size() - 1).getCreateTime()));
        presenter.requestHistory(requestData);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telecontrol_history_alayout);
        initNoMoreHistoryView();
        requestHistory();
        handler = new Handler();
        initListView();
        clearState();
        // controlList is still empty here, so this shows the empty view, hides the footer and
        // turns off pull-load.
        setData(controlList);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        clearState();
        onPageResume("getControlHistory");
    }

    private ArrayList<RemoteControl> controlList = new ArrayList<RemoteControl>();

    public void setData(ArrayList<RemoteControl> list) {
        // The batch is reversed in place, so the caller's list changes too.
        if (AppConfigParam.getInstance().isDemoMode(this)) {
            if (list != null && list.size() > 0) {
                Collections.reverse(list);
            }
        }

        // After a refresh the old rows are dropped before the batch is added.
        if (refreshing) controlList.clear();
        if (refreshing) {
            {
                listView.showFooter();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                    }

                }, 2500);
            }
        }

        if (list != null) {
            controlList.addAll(list);
            // A batch of more than 10 entries keeps paging open. For example, 20 entries enable
            // pull-load, while 10 entries or a null batch disable it.
            if (list.size() > 10) {
                listView.showFooter();
                listView.setPullLoadEnable(true);
            } else {
                listView.hideFooter();
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.hideFooter();
            listView.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
        stopLoading();
        // The empty view depends on the whole list and not on the batch, so an empty load-more
        // batch keeps the existing rows on screen.
        if ((controlList == null || controlList.size() == 0)) {
            noMoreHistoryView.setVisibility(View.VISIBLE);
        } else {
            noMoreHistoryView.setVisibility(View.GONE);
        }
    }

    private XListView listView;
    private TelecontrolHistoryAdapter adapter;
    private int pageOffset = 0;
    private int pageSize = 0;
    private Handler handler;
    private boolean refreshing;
    private LinearLayout noMoreHistoryView;
    private RemoteControlHistoryPresenter presenter;
}
