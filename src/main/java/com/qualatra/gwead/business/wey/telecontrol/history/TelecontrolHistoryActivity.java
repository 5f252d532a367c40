/*
 * Shows the current vehicle's remote-control history in a pull-to-refresh XListView. onCreate
 * binds the empty-state view, creates RemoteControlHistoryPresenter and requests history by VIN,
 * and sets up the list with an adapter over histories. It then calls setData with that still-empty
 * list, so the empty view shows first. Pull-down and pull-up each send a new request, and
 * isRefreshing tells setData whether the incoming page replaces histories or is appended to it.
 * setData is public and, for each page, updates load-more state, refreshes the adapter, stops the
 * indicators and toggles the empty view.
 */
package com.qualatra.gwead.business.wey.telecontrol.history;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.telecontrol.air.presenter.RemoteControlHistoryPresenter;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControl;
import com.qualatra.gwead.net.beans.vehicle.control.RemoteControlHistoryRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 远程控制历史Activity
 */
public class TelecontrolHistoryActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;

    private Handler handler;
    private TelecontrolHistoryAdapter adapter;

    private RemoteControlHistoryPresenter presenter;

    // view
    private LinearLayout noHistoryView;    // 无历史纪录时的view

    // 数据
    private ArrayList<RemoteControl> histories = new ArrayList<RemoteControl>();

    /**
     * Starts false, so the first page requested in onCreate is appended. onRefresh sets it and
     * onLoadMore clears it.
     */
    private boolean isRefreshing;    // 正在刷新

    private int pageOffset = 0;
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.telecontrol_history_alayout);

        handleForceQuit();

        // Creates the presenter and sends the first request with only the VIN set.
        getVersionCode();

        // setData posts its delayed finishRefresh through this handler.
        handler = new Handler();

        // 初始化xlistView控件
        initListView();
        reloadData();

        // 加载历史纪录，如果历史纪录为空，显示“无历史纪录”
        setData(histories);


    }

    private void getVersionCode() {
        presenter = new RemoteControlHistoryPresenter(this);
        RemoteControlHistoryRequest remoteControlHistoryRequest = new RemoteControlHistoryRequest();
        KernelDataMgr kernelDataMgr = new KernelDataMgr(this);
        remoteControlHistoryRequest.setVin(kernelDataMgr.getCurrentVehicle().getVin());
        presenter.requestHistory(remoteControlHistoryRequest);
    }

    /**
     * 初始化无历史纪录view
     */
    private void handleForceQuit() {

        noHistoryView = (LinearLayout) findViewById(R.id.no_more_histroy_tv);
    }

    private String getCurrentTimeText() {

        // Formats month-day and 24-hour time for the list's last-refresh label. Locale.CHINA fixes
        // the format whatever the device locale.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 下拉
     */
    @Override
    public void onRefresh() {
        if (!AppConfigParam.getInstance().isHasNetwork() && !AppConfigParam.getInstance().isDemoUser(this)) {
            //alert网断提示框
            showNetStopDialog();
            // When offline and not a demo user, no request is sent, so the pull-down indicator is
            // stopped here.
            listView.stopRefresh();
        } else {
            // Set before the request so the reply clears histories instead of appending to it.
            isRefreshing = true;
            RemoteControlHistoryRequest remoteControlHistoryRequest = new RemoteControlHistoryRequest();
            KernelDataMgr kernelDataMgr = new KernelDataMgr(this);
            remoteControlHistoryRequest.setVin(kernelDataMgr.getCurrentVehicle().getVin());
            presenter.requestHistory(remoteControlHistoryRequest);
        }
    }

    /**
     * 上拉
     */
    @Override
    public void onLoadMore() {

        isRefreshing = false;
        RemoteControlHistoryRequest remoteControlHistoryRequest = new RemoteControlHistoryRequest();
        KernelDataMgr kernelDataMgr = new KernelDataMgr(this);
        remoteControlHistoryRequest.setVin(kernelDataMgr.getCurrentVehicle().getVin());
        remoteControlHistoryRequest.setSigned(1);
        remoteControlHistoryRequest.setCount(20);
        // Asks for 20 rows starting from the createTime of the last row shown. histories must hold
        // at least one row here, and setData turns pull-up off whenever a page has 10 or fewer
        // rows.
        remoteControlHistoryRequest.setSinceTime(String.valueOf(histories.get(histories.size() - 1).getCreateTime()));
        presenter.requestHistory(remoteControlHistoryRequest);
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {

        // Stops both indicators because the same path ends a pull-down and a pull-up.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getCurrentTimeText());
    }

    /**
     * 设置数据
     *
     * @param history 远程控制历史
     */
    public void setData(ArrayList<RemoteControl> history) {
        if (AppConfigParam.getInstance().isDemoUser(this) && history != null && history.size() > 0) {
            // Reverses the caller's list in place, before its rows are copied into histories.
            Collections.reverse(history);
        }

        // 刷新时
        if (isRefreshing) {
            // 清空数据
            histories.clear();
            listView.showFooter();
            // 完成刷新
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs 2500 ms later, after the immediate finishRefresh at the end of setData,
                    // so a refresh stops its indicators twice.
                    finishRefresh();
                }
            }, 2500);
        }

        if (history != null) {
            // 添加数据
            histories.addAll(history);

            // Checks this page's size, not the total: a page of 20 enables pull-up and a page of 8
            // disables it.
            if (history.size() > 10) {
                listView.showFooter();
                listView.setPullLoadEnable(true);
            } else {
                listView.hideFooter();
                listView.setPullLoadEnable(false);
            }
        } else {
            // A null page adds nothing. After a refresh, histories is then empty and the empty
            // view shows.
            listView.hideFooter();
            listView.setPullLoadEnable(false);
        }
        // 刷新listView
        adapter.notifyDataSetChanged();
        // 完成刷新
        finishRefresh();
        // The empty view depends on the accumulated histories, not on this page.
        if (histories == null || histories.size() == 0) {
            noHistoryView.setVisibility(View.VISIBLE);
        } else {
            noHistoryView.setVisibility(View.GONE);
        }
    }

    /**
     * init 初始化list
     */
    private void initListView() {

        listView = (XListView) findViewById(R.id.telecontrol_history_lv);

        // 设置下拉刷新和上拉加载可用
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

        listView.setXListViewListener(this);
        // 设置刷新时间
        listView.setRefreshTime(getCurrentTimeText());

        // 关闭自动加载
        listView.setAutoLoadEnable(false);

        // 设置头、尾分割线
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);

        listView.setDividerHeight(0);
        listView.hideFooter();
        // The adapter gets histories itself. setData changes that list in place and then calls
        // notifyDataSetChanged.
        adapter = new TelecontrolHistoryAdapter(this, histories, R.layout.telecontrol_history_list_item);

        listView.setAdapter(adapter);
        if (AppConfigParam.getInstance().isDemoUser(this)) {
            // Pull-up starts off for demo users, but setData enables it again for any page over 10
            // rows.
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        reloadData();

        // Tracked on every resume, not only on first open.
        trackEvent("getControlHistory");
    }

    private void reloadData() {
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.id.ctv_title;
    }


}
