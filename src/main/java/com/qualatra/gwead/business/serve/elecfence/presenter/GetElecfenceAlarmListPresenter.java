/*
 * Keeps the list of electronic-fence alarms for the current vehicle, pages it from the server by
 * alarm time, and shows it in the list view. reload has to run first, because the other loaders
 * read the alarms list it fills from the database. Each loader sets isRefresh and firstPage and
 * calls requestAlarms, which sends the request to the model. The model answers through
 * onElecfenceAlarmList, which clears the cache on a refresh, saves the new page to the database
 * and rebuilds the displayed list from the database. The list always reflects stored rows, not
 * just the latest page.
 */
package com.qualatra.gwead.business.serve.elecfence.presenter;

import android.content.Context;
import android.os.Bundle;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.ElecfenceAlarmBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.elecfence.imp.ElecfenceAlarmListImp;
import com.qualatra.gwead.net.beans.elecfence.ElecFenceAlarm;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceAlarmListRequest;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceAlarmListResponse;
import com.qualatra.gwead.net.listener.elecfence.GetElecfenceAlarmListListener;
import com.qualatra.gwead.net.model.elecfence.GetElecfenceAlarmListModel;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 电子围栏报警信息业务逻辑类
 */

public class GetElecfenceAlarmListPresenter implements GetElecfenceAlarmListListener {
    /**
     * Used for resource strings, configuration lookups and creating the database managers.
     */
    private Context context;
    //电子围栏报警信息视图接口
    private ElecfenceAlarmListImp alarmListView;
    //电子围栏报警信息数据模型
    private GetElecfenceAlarmListModel alarmListModel;
    //电子围栏报警信息数据
    private List<ElecFenceAlarm> alarms;
    //是否刷新
    private Boolean isRefresh = true;
    //是否第一页
    private Boolean firstPage = false;

    /**
     * Only the model is built here; the alarms list stays null until reload or a successful
     * response fills it.
     */
    public GetElecfenceAlarmListPresenter(Context context, ElecfenceAlarmListImp alarmListView) {
        this.context = context;
        this.alarmListView = alarmListView;
        alarmListModel = new GetElecfenceAlarmListModel(context);
    }

    /**
     * 重新加载电子围栏警报数据
     */
    public void reload() {
        // Cached alarms are shown at once while the full refresh is in flight; firstPage is set
        // after the request is sent and read when the response arrives.
        loadAlarmsFromDb();
        this.requestAlarms(true, null, 0);
        firstPage = true;
        alarmListView.showAlarms(alarms);
    }

    /**
     * 加载最新电子围栏警报数据
     */
    public void loadNewerAlarms() {
        // Asks for alarms newer than the first cached alarm, with its time in 14-digit
        // yyyyMMddHHmmss form and signed 0; firstPage false leaves the pull-load state as it is.
        if (alarms.size() > 0) {
            firstPage = false;
            this.requestAlarms(false, TimeUtils.formatTime(alarms.get(0).getAlarmTime(),
                    "yyyyMMddHHmmss"), 0);
        } else {
            firstPage = true;
            // With nothing cached there is no time to page from, so this falls back to a full
            // refresh.
            this.requestAlarms(true, null, 0);
        }
    }

    /**
     * 加载历史电子围栏警报数据
     */
    public void loadOlderAlarms() {
        // Pages backwards from the last cached alarm with signed 1; it reads the last element, so
        // the list must not be empty.
        firstPage = true;
        this.requestAlarms(false,
                TimeUtils.formatTime(alarms.get(alarms.size() - 1).getAlarmTime(),
                        "yyyyMMddHHmmss"), 1);
    }

    /**
     * 打开显示电子围栏报警信息
     *
     * @param alarm 电子围栏报警信息
     */
    public void openAlarmDetail(ElecFenceAlarm alarm) {
        // Taps that count as fast double clicks are ignored; otherwise the alarm's fence,
        // position, address, formatted time, type and radius are passed to the view under the keys
        // it reads.
        if (!ClickUtil.isFastDoubleClick()) {
            Bundle bundle = new Bundle();
            bundle.putString("elecfenceId", alarm.getElecFenceId());
            bundle.putString("vehicleName", AppConfigParam.getInstance().getLicenseNumber());
            bundle.putDouble("mElecfenceLon", alarm.getElecFenceLon());
            bundle.putDouble("mElecfenceLat", alarm.getElecFenceLat());
            bundle.putDouble("mAlarmPositionLon", alarm.getLon());
            bundle.putDouble("mAlarmPositionLat", alarm.getLat());
            bundle.putString("address", alarm.getAddress());
            bundle.putString("mAlarmTime", TimeUtils.formatTime(alarm.getAlarmTime(), "yyyy-MM-dd HH:mm:ss"));
            bundle.putString("alarmType", alarm.getAlarmType());
            bundle.putInt("radius", alarm.getElecFenceRadius());

            alarmListView.initArguments(bundle);
        }
    }


    /**
     * 请求电子围栏警报数据
     *
     * @param refresh   是否刷新
     * @param timeStamp 起始时间
     * @param signed    0 或 1，非刷新时随请求发送
     */
    private void requestAlarms(boolean refresh, String timeStamp, int signed) {

        // Same demo-or-network gate as elsewhere; without it the no-network dialog is shown and
        // the refresh spinner is stopped.
        if (AppConfigParam.getInstance().isDemoUser(context)
                || AppConfigParam.getInstance().isHasNetwork()) {
            GetElecfenceAlarmListRequest request = new GetElecfenceAlarmListRequest();
            // Recorded so that the response handler knows whether to wipe the cache.
            isRefresh = refresh;
            request.setVin(AppConfigParam.getInstance().getVin(context));
            // Page size 20, which is the threshold the response handler uses for pull-to-load.
            request.setCount(20);
            // A refresh sends neither sinceTime nor signed, so the server returns its newest page.
            if (!refresh) {
                request.setSigned(signed);
                request.setSinceTime(timeStamp);
            }
            alarmListModel.getAlarmList(context, request, this);
        } else {
            alarmListView.showNetStopDialog();
            alarmListView.stopRefresh();
        }

    }

    /**
     * 电子围栏警报数据返回
     */
    @Override
    public void onElecfenceAlarmList(GetElecfenceAlarmListResponse response,
                                     NetProgressDialog dialog) {
        // The spinner is stopped first, whatever the outcome.
        alarmListView.stopRefresh();
        if (response != null && response.getErrorCode() == 0) {
            showResult(dialog, true, context.getResources()
                    .getString(R.string.prompt_elecfence_load_sucess_string));
            // Runs before the emptiness check, so an empty refresh still clears the cached data
            // and leaves the displayed list untouched.
            clearCachedAlarms();
            if (response.getElecFenceAlarmList() != null
                    && response.getElecFenceAlarmList().size() > 0) {
                // 保存到数据库
                saveAlarmsToDb(response.getElecFenceAlarmList());
                // 从数据库取得要显示的
                loadAlarmsFromDb();
                // The whole database list is appended, not just the page just received.
                alarmListView.appendAlarms(alarms);

                // Only first-page requests change pull-to-load: a full page (for example 20 rows)
                // enables it, while a short page (for example 7) disables it.
                if (response.getElecFenceAlarmList().size() >= 20
                        && firstPage) {
                    alarmListView.setPullLoadEnable(true);
                } else if (firstPage) {
                    alarmListView.setPullLoadEnable(false);
                }
            }
        } else if (response != null
                && response.getErrorCode() == 501) {
            // 501 shows the network error, -101 forces a quit, -116 shows the timeout, and
            // anything else shows the load failure.
            showResult(dialog, false, context.getResources().getString(
                    R.string.prompt_common_net_error_string));
        } else if (response != null
                && response.getErrorCode() == -101) {
            ForceQuitEvent event = new ForceQuitEvent();
            EventBus.getDefault().post(event);
        } else if (response != null
                && response.getErrorCode() == -116) {
            showResult(
                    dialog,
                    false,
                    context.getResources().getString(
                            R.string.prompt_common_tservice_overtime_string));
        } else {
            showResult(
                    dialog,
                    false,
                    context.getResources().getString(
                            R.string.prompt_elecfence_load_fail_string));
        }
    }

    private void showResult(NetProgressDialog dialogP, Boolean flag,
                            String hint) {
        // With a null dialog no message is shown.
        if (dialogP != null && flag) {
            dialogP.setSuccessInfo(hint);
        } else if (dialogP != null && !flag) {
            dialogP.setErrorInfo(hint);
        }
    }

    /**
     * 从数据库中读取电子围栏警报数据
     */
    private void loadAlarmsFromDb() {
        // Each database row for the current vin becomes a response bean, with the int alarm type
        // turned into a string.
        List<ElecfenceAlarmBo> boList = new ArrayList<>();
        KernelDataMgr databaseManager = new KernelDataMgr(context);
        String vin = AppConfigParam.getInstance().getVin(context);
        boList = databaseManager.getAlarms(vin);
        alarms = new ArrayList<>();
        ElecFenceAlarm alarm;
        for (int i = 0; i < boList.size(); i++) {
            alarm = new ElecFenceAlarm();
            alarm.setAlarmType(String.valueOf(boList.get(i).getAlarmType()));
            alarm.setAlarmTime(boList.get(i).getAlarmTime());
            alarm.setVin(boList.get(i).getVin());
            alarm.setAddress(boList.get(i).getAddress());
            alarm.setDescription(boList.get(i).getAlarmDescription());
            alarm.setElecFenceAddress(boList.get(i).getElecfenceAddress());
            alarm.setElecFenceId(boList.get(i).getElecfenceId());
            alarm.setLon(boList.get(i).getLon());
            alarm.setLat(boList.get(i).getLat());
            alarm.setElecFenceLon(boList.get(i).getElecfenceLon());
            alarm.setElecFenceLat(boList.get(i).getElecfenceLat());
            alarm.setElecFenceName(boList.get(i).getElecfenceName());
            alarm.setElecFenceRadius(boList.get(i).getRadius());
            alarm.setVin(boList.get(i).getVin());
            alarms.add(alarm);
        }
    }

    /**
     * 如果是刷新，清空缓存
     */
    private void clearCachedAlarms() {
        // Only a refresh clears the cache; paging keeps existing rows so that new pages add to
        // them.
        if (isRefresh) {
            KernelDataMgr dataService = new KernelDataMgr(context);
            String vin = AppConfigParam.getInstance().getVin(context);
            dataService.clearUserData(vin);
        }
    }

    /**
     * 保存电子围栏信息到数据库
     *
     * @param list
     */
    private void saveAlarmsToDb(List<ElecFenceAlarm> list) {
        ElecfenceAlarmBo bo;
        List<ElecfenceAlarmBo> boList = new ArrayList<ElecfenceAlarmBo>();
        for (int i = 0; i < list.size(); i++) {
            bo = new ElecfenceAlarmBo();
            bo.setAddress(list.get(i).getAddress());
            bo.setAlarmDescription(list.get(i).getDescription());
            bo.setAlarmTime(list.get(i).getAlarmTime());
            // The alarm type string must be numeric or Integer.parseInt throws; vin and userId
            // come from the current configuration.
            bo.setAlarmType(Integer.parseInt(list.get(i).getAlarmType()));
            bo.setElecfenceAddress(list.get(i).getElecFenceAddress());
            bo.setElecfenceId(list.get(i).getElecFenceId());
            bo.setElecfenceLat(list.get(i).getElecFenceLat());
            bo.setElecfenceLon(list.get(i).getElecFenceLon());
            bo.setElecfenceName(list.get(i).getElecFenceName());
            bo.setLat(list.get(i).getLat());
            bo.setLon(list.get(i).getLon());
            bo.setRadius(list.get(i).getElecFenceRadius());
            bo.setVin(AppConfigParam.getInstance().getVin(context));
            bo.setUserId(AppConfigParam.getInstance().getUserId(context));
            boList.add(bo);
        }

        KernelDataMgr databaseManager = new KernelDataMgr(
                context);
        // All converted rows are saved in one batch call.
        databaseManager.saveAlarms(boList);
    }
}
