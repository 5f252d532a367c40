/*
 * Keeps one shared instance, created lazily, that holds the last data stored for several service
 * screens: a dashboard list, vehicle description data, a maintenance guide list, a city list, an
 * appointment history list and one diagnosis response. Each group also has its own brand-name
 * string. The class only stores and returns references. It does no fetching, expiry or checking,
 * so every getter returns null until its setter has been called. Callers decide whether a cached
 * value still fits, for example by comparing the stored brand name with the current one.
 */
package com.qualatra.gwead.business.serve;

import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.net.beans.wuyouaide.dashboard.DashBoardBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide.MaintenanceGuideBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListBean;
import com.qualatra.gwead.net.beans.wuyouaide.vehicledesc.VehicleDescBean;

import java.util.List;

public class ServeCache {
    /**
     * Static, so the cached data stays for as long as this class stays loaded in the process,
     * across screens that come and go.
     */
    private static ServeCache instance;
    // 仪表页
    private String dashBoardBrandName;
    /**
     * The setter stores the caller's list reference directly, so later changes the caller makes to
     * that list show up here too.
     */
    private List<DashBoardBean> dashBoardList;

    // 车辆说明页
    private String vehicleDescBrandName;
    private VehicleDescBean vehicleDescData;

    // 维护手册/保养指导
    private String maintenanceGuideBrandName;
    private List<MaintenanceGuideBean> maintenanceGuideBeanList;

    // 预约服务相关
    private String orderServiceBrandName;
    private List<OrderGetCityListBean> orderCitys;
    private List<OrderHistoryListBean> orderAppointRecorder;

    // 故障自诊断缓存数据
    private ManualDiagnoseResponse manualDiagnoseResponse;

    /**
     * Creates the instance on the first call and returns that same object on later calls. Nothing
     * here clears it, so to reset a value, call its setter with null.
     */
    public static ServeCache getInstance() {
        if (instance == null) {
            instance = new ServeCache();
        }
        return instance;
    }

    public String getDashBoardBrandName() {
        return dashBoardBrandName;
    }

    public void setDashBoardBrandName(String dashBoardBrandName) {
        this.dashBoardBrandName = dashBoardBrandName;
    }

    public List<DashBoardBean> getDashBoardList() {
        return dashBoardList;
    }

    public void setDashBoardList(List<DashBoardBean> dashBoardList) {
        this.dashBoardList = dashBoardList;
    }

    public String getVehicleDescBrandName() {
        return vehicleDescBrandName;
    }

    public void setVehicleDescBrandName(String vehicleDescBrandName) {
        this.vehicleDescBrandName = vehicleDescBrandName;
    }

    public VehicleDescBean getVehicleDescData() {
        return vehicleDescData;
    }

    public void setVehicleDescData(VehicleDescBean vehicleDescData) {
        this.vehicleDescData = vehicleDescData;
    }

    public String getMaintenanceGuideBrandName() {
        return maintenanceGuideBrandName;
    }

    public void setMaintenanceGuideBrandName(String maintenanceGuideBrandName) {
        this.maintenanceGuideBrandName = maintenanceGuideBrandName;
    }

    public List<MaintenanceGuideBean> getMaintenanceGuideBeanList() {
        return maintenanceGuideBeanList;
    }

    public void setMaintenanceGuideBeanList(List<MaintenanceGuideBean> maintenanceGuideBeanList) {
        this.maintenanceGuideBeanList = maintenanceGuideBeanList;
    }

    public String getOrderServiceBrandName() {
        return orderServiceBrandName;
    }

    public void setOrderServiceBrandName(String orderServiceBrandName) {
        this.orderServiceBrandName = orderServiceBrandName;
    }

    public List<OrderGetCityListBean> getOrderCitys() {
        return orderCitys;
    }

    public void setOrderCitys(List<OrderGetCityListBean> orderCitys) {
        this.orderCitys = orderCitys;
    }

    public List<OrderHistoryListBean> getOrderAppointRecorder() {
        return orderAppointRecorder;
    }

    public void setOrderAppointRecorder(List<OrderHistoryListBean> orderAppointRecorder) {
        this.orderAppointRecorder = orderAppointRecorder;
    }

    /**
     * Returns null until setManualDiagnoseResponse has stored a response. A later set replaces the
     * earlier one.
     */
    public ManualDiagnoseResponse getManualDiagnoseResponse() {
        return manualDiagnoseResponse;
    }

    public void setManualDiagnoseResponse(ManualDiagnoseResponse manualDiagnoseResponse) {
        this.manualDiagnoseResponse = manualDiagnoseResponse;
    }
}
