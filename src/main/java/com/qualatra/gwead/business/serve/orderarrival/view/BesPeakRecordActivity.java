/*
 * Lists the user's appointment records taken from ServeCache, with a no-data layout shown in place
 * of the list when there is nothing to display. Demo users always see the no-data layout, and the
 * cache is not read for them. For other users, a null or empty cache result also shows the no-data
 * layout, while a non-empty list is handed to BesPeakRecordListAdapter.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.serve.orderarrival.widget.BesPeakRecordListAdapter;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListBean;

import java.util.ArrayList;
import java.util.List;

public class BesPeakRecordActivity extends BaseActivity {

    private ListView recordList;
    private LinearLayout noDataLayout;
    /**
     * Starts as an empty list but is replaced by whatever the cache returns, which may be null.
     */
    private List<OrderHistoryListBean> records = new ArrayList<OrderHistoryListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bespeak_record_alayout);
        getVersionCode();
    }

    @Override
    protected int getLayoutId() {
        return R.id.bespeak_record_title_line;
    }

    private void checkAppVersion() {
    }

    /**
     * Must run after setContentView so the lookups find the inflated views. Every branch leaves
     * exactly one of the no-data layout and the list visible.
     */
    private void getVersionCode() {
        noDataLayout = (LinearLayout) findViewById(R.id.orderrecord_list_nodata);
        recordList = (ListView) findViewById(R.id.orderrecord_list);
        if(AppConfigParam.getInstance().isDemoUser(this)){
            noDataLayout.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.GONE);
        }else {
            records = ServeCache.getInstance().getOrderAppointRecorder();
            if(records!=null&&records.size()>0){
                noDataLayout.setVisibility(View.GONE);
                recordList.setVisibility(View.VISIBLE);
                recordList.setAdapter(new BesPeakRecordListAdapter(records));
            }else {
                noDataLayout.setVisibility(View.VISIBLE);
                recordList.setVisibility(View.GONE);
            }
        }
    }

}
