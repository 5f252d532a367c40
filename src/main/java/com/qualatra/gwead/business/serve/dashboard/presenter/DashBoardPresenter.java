/*
 * Loads the dashboard image list for the current vehicle's brand and hands it to the activity. It
 * reuses the list in ServeCache when that list was fetched for the same brand; otherwise it
 * requests the list through DashBoardModel, with this presenter as the listener. A successful
 * response is cached with its brand before it is shown, so a later load for that brand skips the
 * request. Failures reach the activity through applyTspFramework, whose retry button calls
 * loadDashBoard again.
 */
package com.qualatra.gwead.business.serve.dashboard.presenter;

import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.serve.dashboard.view.DashBoardActivity;
import com.qualatra.gwead.net.beans.wuyouaide.dashboard.DashBoardBean;
import com.qualatra.gwead.net.beans.wuyouaide.dashboard.DashBoardRequest;
import com.qualatra.gwead.net.beans.wuyouaide.dashboard.DashBoardResponse;
import com.qualatra.gwead.net.listener.wuyouaide.DashBoardListener;
import com.qualatra.gwead.net.model.wuyouaide.DashBoardModel;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 仪表盘presenter
 */
public class DashBoardPresenter implements DashBoardListener {

    private DashBoardActivity view;
    private DashBoardModel model;
    private KernelDataMgr kernelDataMgr;
    /**
     * Set by loadDashBoard before any request; onDashBoardResponse reads its brand name to tag the
     * cached list.
     */
    private VehicleBo currentVehicle;
    private List<DashBoardBean> dashBoardList;

    public DashBoardPresenter(DashBoardActivity view) {
        this.view = view;
        model = new DashBoardModel(view);
        kernelDataMgr = new KernelDataMgr(this.view);
    }

    /**
     * 加载仪表盘图片
     */
    public void loadDashBoard() {
        currentVehicle = kernelDataMgr.getCurrentVehicle();
        dashBoardList = ServeCache.getInstance().getDashBoardList();
        // The cache counts as a hit only when it holds a list and its brand matches. For example,
        // a list cached for brand A is fetched again after the current vehicle changes to brand B.
        // An empty but non-null list still counts as a hit.
        if ((null != dashBoardList) && (currentVehicle.getBrandName().equals(ServeCache.getInstance().getDashBoardBrandName()))) {
            view.showDashBoard(dashBoardList);
        } else {
            //重新请求后台数据
            requestDashBoard();
        }
    }

    private void requestDashBoard() {
        DashBoardRequest request = new DashBoardRequest();
        request.setCarType(currentVehicle.getBrandName());
        model.loadDashBoard(request, this);
    }

    @Override
    public void onDashBoardResponse(DashBoardResponse response, NetProgressDialog dg) {
        if (response != null && response.getErrorCode() == 0) {
            String ret = response.getRet();
            // A missing or empty ret, or "1", is treated as success; any other value shows the
            // response's msg.
            if (StringUtils.isEmpty(ret) || "1".equals(ret)) {
                ServeCache.getInstance().setDashBoardBrandName(currentVehicle.getBrandName());
                ServeCache.getInstance().setDashBoardList(response.getData());
                view.showDashBoard(response.getData());
            } else {
                showError(response.getMsg());
            }
            dg.dismiss();
        } else if (response != null && response.getErrorCode() == -101) {
            // 强制退出
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            // This branch posts the force-quit event without dismissing the progress dialog, while
            // the other branches dismiss it.
            EventBus.getDefault().post(forceQuitEvent);
        } else if (response != null && response.getErrorCode() == -500) {
            showError("");
            dg.dismiss();
        } else {
            showError(response != null ? response.getErrorMsg() : "");
            dg.dismiss();
        }

    }

    private void showError(String error) {
        // A null or empty message falls back to the default failure text, so the -500 branch and a
        // null response both show it.
        String content = StringUtils.isEmpty(error) ? "获取仪表盘信息失败" : error;
        view.applyTspFramework(content);
    }

}
