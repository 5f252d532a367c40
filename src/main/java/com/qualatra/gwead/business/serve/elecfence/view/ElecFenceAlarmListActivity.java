/*
 * Lists electronic-fence alarms and leaves loading to GetElecfenceAlarmListPresenter, which is
 * given this activity in its constructor. The activity implements the ElecfenceAlarmListImp
 * callbacks that show, append and stop loading. onCreate sets up the pull-to-refresh list and then
 * calls reload. Pulling down asks for newer alarms and pulling up for older ones; either request
 * disables the list until stopRefresh. A tapped alarm goes to the presenter, and initArguments
 * opens the detail screen with the bundle it receives.
 */
package com.qualatra.gwead.business.serve.elecfence.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.elecfence.imp.ElecfenceAlarmListImp;
import com.qualatra.gwead.business.serve.elecfence.presenter.GetElecfenceAlarmListPresenter;
import com.qualatra.gwead.business.serve.elecfence.widget.ElecFenceAlarmListAdapter;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.elecfence.ElecFenceAlarm;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.List;

public class ElecFenceAlarmListActivity extends BaseActivity implements ElecfenceAlarmListImp, XListView.IXListViewListener {
    /**
     * 报警列表
     */
    private XListView listView;
    /**
     * 电子围栏列表适配器
     */
    private ElecFenceAlarmListAdapter alarmAdapter;
    /**
     * 获取报警列表Presenter
     */
    private GetElecfenceAlarmListPresenter presenter;
    /**
     * 空界面布局
     */
    private LinearLayout emptyLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_fence_alarm_list_alayout);
        presenter = new GetElecfenceAlarmListPresenter(this, this);
        // Views are bound before reload, so the list and the empty layout exist for any callback
        // the presenter makes.
        handleForceQuit();
        presenter.reload();
    }

    private void handleForceQuit(){
        emptyLayout = (LinearLayout) findViewById(R.id.no_more_message_lnl);
        listView = (XListView) findViewById(R.id.ele_fence_alarm_list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);//上拉下拉监听
        listView.setRefreshTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row object is cast to ElecFenceAlarm and handed to the presenter, which
                // decides what to open.
                ElecFenceAlarm alarm = (ElecFenceAlarm) adapterView.getAdapter().getItem(position);
                presenter.openAlarmDetail(alarm);
            }
        });
    }

    @Override
    public void showAlarms(List<ElecFenceAlarm> alarms) {
        // Each call builds a new adapter, which drops the earlier rows, and turns auto-load off. A
        // null or empty list shows the empty layout instead of the list.
        alarmAdapter = new ElecFenceAlarmListAdapter(this, alarms, R.layout.elecfence_record_vlayout);
        listView.setAdapter(alarmAdapter);
        listView.setAutoLoadEnable(false);
        if(alarms!=null&&alarms.size()!=0){
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPullLoadEnable(boolean isAutoLoad){
        if(listView!=null)
            listView.setPullLoadEnable(isAutoLoad);
    }

    @Override
    public void appendAlarms(List<ElecFenceAlarm> alarms) {
        if(alarms!=null&&alarms.size()!=0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        alarmAdapter.setData(alarms);
        alarmAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(){
        listView.setRefreshTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // The list stays disabled until stopRefresh enables it again, which blocks a second pull
        // while a request is running.
        listView.setEnabled(false);
        presenter.loadNewerAlarms();
    }

    @Override
    public void onLoadMore() {
        listView.setRefreshTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        listView.setEnabled(false);
        presenter.loadOlderAlarms();
    }

    /**
     * Ends both the header and the footer animation whichever request finished, hides the footer
     * and stamps the current time.
     */
    @Override
    public void stopRefresh() {
        listView.setEnabled(true);
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.hideFooter();
        listView.setRefreshTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void initArguments(Bundle arguments) {
        // The bundle becomes the extras that ElecFenceAlarmDetailActivity reads, so it must use
        // that screen's keys, such as "mAlarmTime", "radius" and "alarmType".
        Intent intent = new Intent();
        intent.putExtras(arguments);
        intent.setClass(this,ElecFenceAlarmDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void applyTspFramework(String errorMessage) {
        ToastUtil.showToast(this, errorMessage);
    }

    @Override
    protected int getLayoutId() {
        return R.id.ele_fence_alarm_list_title;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Records an event each time the list comes to the foreground.
        this.trackEvent("getElecFenceHistory");
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
