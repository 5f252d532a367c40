/*
 * Lists diagnosis reports for the current vehicle in a pull-to-refresh XListView. Tapping a report
 * opens DiagnoseHistoryDetailActivity with that report's keyid. onCreate binds the empty-state
 * view, creates DiagnoseHistoryPresenter and sends a request for the vin, then sets up the list.
 * The isRefreshing flag decides whether the next setData call replaces reportList or extends it.
 * onRefresh sets the flag. onLoadMore clears it and asks for 20 reports after the last entry's
 * createTime.
 */
package com.qualatra.gwead.business.wey.diagnose.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.wey.diagnose.presenter.DiagnoseHistoryPresenter;
import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseHistoryAdapter;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListBean;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListRequest;
import com.qualatra.gwead.tools.ClickUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 描述:检测报告列表
 */
public class DiagnoseHistoryActivity extends BaseActivity implements XListView.IXListViewListener {
    private LinearLayout emptyView;
    private DiagnoseHistoryAdapter adapter;
    private Handler handler;
    private XListView listView;
    private DiagnoseHistoryPresenter presenter;
    /**
     * The adapter holds this same list object, so setData changes it in place and relies on
     * notifyDataSetChanged to redraw.
     */
    private ArrayList<DiagnoseReportListBean> reportList = new ArrayList<DiagnoseReportListBean>();//历史
    /**
     * True between onRefresh and the following setData, which then clears old rows before adding
     * the new page.
     */
    private boolean isRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_history_alayout);
        // Only binds emptyView; it must run before any setData call, which toggles that view.
        handleForceQuit();
        // The presenter is created here, and onRefresh and onLoadMore both rely on it existing.
        getVersionCode();
        handler = new Handler();
        initListView();
        refreshHistory();
        // reportList is still empty at this point, so this call hides the footer, disables
        // load-more and shows the empty view until data arrives.
        setData(reportList);
    }


    private void getVersionCode() {
        presenter = new DiagnoseHistoryPresenter(this);
        DiagnoseReportListRequest request = new DiagnoseReportListRequest();
        request.setVin(AppConfigParam.getInstance().getVin(this));
        presenter.requestList(request);
    }


    private void handleForceQuit() {
        emptyView = (LinearLayout) findViewById(R.id.no_more_histroy_tv);
    }

    private String currentTimeString() {
        // Month-day and hour:minute in the China locale, shown as the last-refresh time.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA);
        return sdf.format(new Date());
    }

    @Override
    public void onRefresh() {
        // An offline user who is not a demo user only sees the dialog, and no request is sent.
        if (!AppConfigParam.getInstance().isHasNetwork() && !AppConfigParam.getInstance().isDemoUser(this)) {
            showNetStopDialog();
        } else {
            isRefreshing = true;
            DiagnoseReportListRequest getAppversionRequest = new DiagnoseReportListRequest();
            getAppversionRequest.setVin(AppConfigParam.getInstance().getVin(this));
            presenter.requestList(getAppversionRequest);
        }

    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        DiagnoseReportListRequest getAppversionRequest = new DiagnoseReportListRequest();
        getAppversionRequest.setVin(AppConfigParam.getInstance().getVin(this));
        getAppversionRequest.setSigned(1);
        getAppversionRequest.setCount(20);
        // Paging continues from the createTime of the last loaded report, with signed set to 1 and
        // a page size of 20.
        getAppversionRequest.setSinceTime(reportList.get(reportList.size() - 1).getCreateTime());
        presenter.requestList(getAppversionRequest);
    }

    private void onLoadFinished() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(currentTimeString());
    }


    public void setData(ArrayList<DiagnoseReportListBean> list) {
        // Demo data is reversed in place before merging, which also reorders the caller's list.
        if (AppConfigParam.getInstance().isDemoUser(this) && list != null && list.size() > 0) {
            Collections.reverse(list);
        }

        // On refresh the old rows are cleared first. A second onLoadFinished is also posted after
        // 2500 ms so the refresh indicator stops even if later calls do not stop it.
        if (isRefreshing) {
            reportList.clear();
            listView.showFooter();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadFinished();
                }
            }, 2500);
        }

        if (list != null) {
            reportList.addAll(list);
            // 设置是否能点击加载更多状态
            // 判断当前数据是否大于每页数据，如果不大于，说明已经全部加载，不显示加载更多状态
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
        onLoadFinished();

        // The empty view follows the whole merged reportList, not just the page just received.
        if (reportList == null || reportList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    private void initListView() {
        listView = (XListView) findViewById(R.id.telecontrol_history_lv);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(currentTimeString());
        listView.setAutoLoadEnable(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        listView.setDividerHeight(0);
        listView.hideFooter();
        adapter = new DiagnoseHistoryAdapter(this, reportList, R.layout.item_diagnoselist);
        listView.setAdapter(adapter);

        // Demo users get pull-to-refresh only; loading more is disabled.
        if (AppConfigParam.getInstance().isDemoUser(this)) {
            listView.setPullLoadEnable(false);
        }

        listView.setOnItemClickListener(new XListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ClickUtil.isFastDoubleClick()) {
                    // The click position is shifted back by one to match the adapter index,
                    // because the list has a leading header row.
                    DiagnoseReportListBean bean = adapter.getItem(position - 1);
                    Intent intent = new Intent(DiagnoseHistoryActivity.this, DiagnoseHistoryDetailActivity.class);
                    intent.putExtra("keyid", bean.getKeyid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHistory();
        trackEvent("深度检测页面");
    }

    private void refreshHistory() {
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
