/*
 * Shows one past service appointment read-only. onCreate inflates the layout and reads the
 * OrderHistoryListBean passed in the launching Intent under the key "OrderHistoryListBean".
 * checkAppVersion then binds every view field, and getVersionCode fills them. That order matters
 * because getVersionCode writes to fields that stay null until checkAppVersion has run. The order
 * status picks a label, a colour and which of the cancel, taking and finish time rows are visible,
 * and the remaining rows are copied straight from the bean.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListBean;
import com.qualatra.gwead.tools.StringUtils;

public class BesPeakDetailActivity extends BaseActivity {

    private TextView statusText;
    private TextView orderTimeText;
    private TextView vehicleInfoText;
    private TextView vehicleNumText;
    private TextView vehicleMileText;
    private TextView orderUserText;
    private TextView orderPhoneText;
    private LinearLayout stationLayout;
    private TextView stationText;
    private TextView appointTimeText;
    private TextView serviceContentText;

    /**
     * Each optional time row is a LinearLayout holding its TextView; the whole row is shown or
     * hidden, while only the inner TextView gets text.
     */
    private LinearLayout cancelTimeLayout;
    private TextView cancelTimeText;
    private LinearLayout orderTakingTimeLayout;
    private TextView orderTakingTimeText;
    private LinearLayout serviceFinishTimeLayout;
    private TextView serviceFinishTimeText;

    /**
     * Null when the launching Intent has no extra under that key; getVersionCode then leaves every
     * view exactly as inflated.
     */
    private OrderHistoryListBean orderBean;

    @Override
    protected int getLayoutId() {
        return R.id.maintain_record_detail_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bespeak_detail_alayout);
        orderBean = (OrderHistoryListBean) getIntent().getSerializableExtra("OrderHistoryListBean");
        checkAppVersion();
        getVersionCode();
    }

    /**
     * Looks up all view fields by id, so it must run after setContentView and before
     * getVersionCode. The station row also gets this activity as its click listener, which routes
     * taps to onClick.
     */
    private void checkAppVersion() {
        statusText = (TextView) findViewById(R.id.tv_bespeak_detail_status);
        vehicleInfoText = (TextView)findViewById(R.id.tv_bespeak_vehicleinfo);
        vehicleNumText = (TextView)findViewById(R.id.tv_bespeak_vehiclenum);
        vehicleMileText = (TextView)findViewById(R.id.tv_bespeak_vehiclemile);
        orderUserText = (TextView)findViewById(R.id.tv_bespeak_orderuser);
        orderPhoneText = (TextView)findViewById(R.id.tv_bespeak_orderphone);
        stationLayout = (LinearLayout)findViewById(R.id.lly_bespeak_servicesstation);
        stationText = (TextView)findViewById(R.id.tv_bespeak_servicesstation);
        stationLayout.setOnClickListener(this);
        orderTimeText = (TextView)findViewById(R.id.tv_bespeak_vehicle_ordertime);
        appointTimeText = (TextView)findViewById(R.id.tv_bespeak_vehicle_appointtime);
        serviceContentText = (TextView)findViewById(R.id.tv_bespeak_vehicle_servicecontent);

        cancelTimeLayout = (LinearLayout)findViewById(R.id.lly_bespeak_vehicle_canceltime);
        cancelTimeText = (TextView)findViewById(R.id.tv_bespeak_vehicle_canceltime);
        orderTakingTimeLayout = (LinearLayout)findViewById(R.id.lly_bespeak_vehicle_ordertakingtime);
        orderTakingTimeText = (TextView)findViewById(R.id.tv_bespeak_vehicle_ordertakingtime);
        serviceFinishTimeLayout = (LinearLayout)findViewById(R.id.lly_bespeak_vehicle_servicefinishtime);
        serviceFinishTimeText = (TextView)findViewById(R.id.tv_bespeak_vehicle_servicefinishtime);
    }

    /**
     * Fills the views from orderBean and does nothing when it is null. Status strings are matched
     * exactly: "1", "3", "4" and "5" each have a branch, and anything else, including null, empty
     * or "2", falls to the last branch.
     */
    private void getVersionCode() {
        if (orderBean != null) {
            String status = orderBean.getStatus();
            if (!StringUtils.isEmpty(status) && "1".equals(status)) {
                // Accepted order: only the taking-time row is shown, while the cancel and finish
                // rows are hidden.
                statusText.setText("已接单");
                statusText.setTextColor(getResources().getColor(R.color.common_color_C29673));
                statusText.setAlpha(1);
                cancelTimeLayout.setVisibility(View.GONE);
                orderTakingTimeLayout.setVisibility(View.VISIBLE);
                orderTakingTimeText.setText("2017-99-99");
                serviceFinishTimeLayout.setVisibility(View.GONE);
            }
            else if (!StringUtils.isEmpty(status) && "3".equals(status)) {
                // Serviced: both the taking-time and finish-time rows are shown, with a fixed
                // string as their text.
                statusText.setText("已服务");
                statusText.setTextColor(getResources().getColor(R.color.bespeak_main_commit_text));
                statusText.setAlpha(1);
                cancelTimeLayout.setVisibility(View.GONE);
                orderTakingTimeLayout.setVisibility(View.VISIBLE);
                orderTakingTimeText.setText("2017-99-99");
                serviceFinishTimeLayout.setVisibility(View.VISIBLE);
                serviceFinishTimeText.setText("2017-99-99");
            }
            else if (!StringUtils.isEmpty(status) && "4".equals(status)) {
                // Cancelled: white text at 0.4 alpha, and only the cancel-time row is visible.
                statusText.setText("已取消");
                statusText.setTextColor(Color.WHITE);
                statusText.setAlpha(Float.valueOf("0.4"));
                cancelTimeLayout.setVisibility(View.VISIBLE);
                cancelTimeText.setText("2017-99-99");
                orderTakingTimeLayout.setVisibility(View.GONE);
                serviceFinishTimeLayout.setVisibility(View.GONE);
            }
            else if (!StringUtils.isEmpty(status) && "5".equals(status)) {
                // Rated: same row visibility and colour as the serviced branch; only the label
                // differs.
                statusText.setText("已评价");
                statusText.setTextColor(getResources().getColor(R.color.bespeak_main_commit_text));
                statusText.setAlpha(1);
                cancelTimeLayout.setVisibility(View.GONE);
                orderTakingTimeLayout.setVisibility(View.VISIBLE);
                orderTakingTimeText.setText("2017-99-99");
                serviceFinishTimeLayout.setVisibility(View.VISIBLE);
                serviceFinishTimeText.setText("2017-99-99");
            }
            else {
                // Fallback branch, labelled as submitted: all three optional time rows are hidden.
                statusText.setText("已提交");
                statusText.setTextColor(getResources().getColor(R.color.common_color_1B7E1B));
                statusText.setAlpha(1);
                cancelTimeLayout.setVisibility(View.GONE);
                orderTakingTimeLayout.setVisibility(View.GONE);
                serviceFinishTimeLayout.setVisibility(View.GONE);
            }

            // The fields below are filled the same way for every status.
            serviceContentText.setText(orderBean.getOrderType());
            // Date and time are joined with one space, and string concatenation turns a null part
            // into the text "null"; for example a date d with a null time shows "d null".
            appointTimeText.setText(orderBean.getSubmitDate() + " " +orderBean.getSubmitTime());
            orderTimeText.setText(orderBean.getAppointDate() + " " + orderBean.getAppointTime());
            stationText.setText(orderBean.getDealerName());
            // Phone, user and vehicle info are always set to empty text rather than taken from the
            // bean.
            orderPhoneText.setText("");
            orderUserText.setText("");
            vehicleMileText.setText(orderBean.getMile());
            vehicleNumText.setText(orderBean.getPlateNum());
            vehicleInfoText.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's handling runs first; no view id is acted on here.
        super.onClick(view);
        int i = view.getId();
    }
}
