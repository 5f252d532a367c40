/*
 * Backs the date-and-time picker: getServiceDate reads the dealer id from the launch intent and
 * requests that dealer's bookable dates, and the response preselects the first date and shows its
 * time slots. selectDate and selectTime then update the chosen date, time and discount held in
 * fields. confirmSelection returns them to the caller under result code 3 once a time has been
 * chosen.
 */
package com.qualatra.gwead.business.serve.orderarrival.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakTimeActivity;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDateBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDateRequest;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDateResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDetailBean;
import com.qualatra.gwead.net.listener.wuyouaide.OrderServiceDateListener;
import com.qualatra.gwead.net.model.wuyouaide.OrderServiceDateModel;
import com.qualatra.gwead.net.model.wuyouaide.OrderServiceDetailModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约时间model绑定
 */
public class BesPeakTimePresenter implements OrderServiceDateListener {

    private BesPeakTimeActivity activity;
    private OrderServiceDateModel dateModel;
    private OrderServiceDetailModel detailModel;
    /**
     * Dates from the last successful response; selectDate indexes into it, so positions must come
     * from the list shown by showDatesAndTimes.
     */
    private List<OrderServiceDateBean> dateList;
    private List<OrderServiceDetailBean> timeList;
    private String dealerId;
    private String orderDate;
    private String orderTime;
    private String discount;

    public BesPeakTimePresenter(BesPeakTimeActivity activity) {
        this.activity = activity;

        dateModel = new OrderServiceDateModel(activity);
        detailModel = new OrderServiceDetailModel(activity);

        dateList = new ArrayList<>();
        timeList = new ArrayList<>();
    }

    /**
     * 加载可选预约日期表单
     */
    public void getServiceDate() {
        Intent intent = activity.getIntent();
        Bundle data = intent.getExtras();
        // Reads the "delaerId" key written by BesPeakMainPresenter.startTimeSelection.
        dealerId = data.getString("delaerId");

        OrderServiceDateRequest dateRequest = new OrderServiceDateRequest();
        dateRequest.setDealerId(dealerId);

        dateModel.requestServiceDate(dateRequest, this);
    }

    /**
     * handle可选预约日期表单
     */
    @Override
    public void onOrderServiceDateResponse(OrderServiceDateResponse orderServiceDateResponse, NetProgressDialog netProgressDialog) {

        if (orderServiceDateResponse != null && orderServiceDateResponse.getErrorCode() == 0) {
            String ret = orderServiceDateResponse.getRet();
            // Success requires error code 0 and ret empty or "1"; any other ret shows the server
            // message.
            if (!StringUtils.isEmpty(ret) && !"1".equals(ret)) { // ret==0失败
                showDateError(orderServiceDateResponse.getMsg());
                netProgressDialog.dismiss();
                return;
            }

            dateList = orderServiceDateResponse.getData();
            // A non-empty list preselects index 0, whose date becomes orderDate and whose slots
            // are shown, while orderTime stays unset until a slot is tapped; an empty or missing
            // list calls updateNetworkState(true) instead.
            if (dateList != null && dateList.size() > 0) {
                activity.updateNetworkState(false);
                orderDate = dateList.get(0).getDate();
                timeList = dateList.get(0).getTimeList();
                activity.showDatesAndTimes(dateList, 0, timeList);
            }else{
                activity.updateNetworkState(true);
            }
            // 请求成功
            netProgressDialog.dismiss();
        }  else if (orderServiceDateResponse != null && orderServiceDateResponse.getErrorCode() == -101) {
            //如果未授权
            ForceQuitEvent quitEvent = new ForceQuitEvent();
            // Posts a ForceQuitEvent and leaves the progress dialog open.
            EventBus.getDefault().post(quitEvent);
        } else if (orderServiceDateResponse != null && orderServiceDateResponse.getErrorCode() == -500) { // 服务端没有返回有价值的信息，所以不做提示无用信息
            showDateError("");
            netProgressDialog.dismiss();
        } else {
            String errorDescription = "";
            if (orderServiceDateResponse != null) {
                errorDescription = orderServiceDateResponse.getErrorMsg();
            }
            showDateError(errorDescription);
            netProgressDialog.dismiss();
        }
    }

    private void showDateError(String msg) {
        String tipsMsg = "获取服务站可预约日期失败";
        // Server text replaces the default only when non-empty; the message then goes to the
        // activity's applyTspFramework.
        if (!StringUtils.isEmpty(msg)) {
            tipsMsg = msg;
        }
        activity.applyTspFramework(tipsMsg);
    }

    /**
     * 选择日期，清空已选时间
     */
    public void selectDate(int position) {
        orderDate = dateList.get(position).getDate();
        // Changing the date clears time and discount, so confirmSelection refuses until a slot of
        // the new date is chosen.
        orderTime = "";
        discount = "";
        timeList = dateList.get(position).getTimeList();
        activity.showTimes(timeList);
    }

    /**
     * 选择时间
     */
    public void selectTime(int position, OrderServiceDetailBean bean) {
        // Only the bean's time and discount are kept.
        orderTime = bean.getTime();
        discount = bean.getDiscount();
    }

    /**
     * 确认选择并返回日期与时间
     */
    public void confirmSelection() {
        // The date alone is not enough: right after a date change orderTime is "", so the toast is
        // shown and nothing is returned.
        if (!StringUtils.isEmpty(orderTime)) {
            Intent intent = activity.getIntent();
            intent.putExtra("orderDate", orderDate);
            intent.putExtra("orderTime", orderTime);
            intent.putExtra("orderDiscount", discount);
            activity.setResult(3, intent);
            activity.finish();
        } else {
            ToastUtil.showToast(activity, "请选择日期与时间");
        }
    }

}
