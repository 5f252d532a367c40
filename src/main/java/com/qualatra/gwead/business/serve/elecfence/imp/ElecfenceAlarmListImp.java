/*
 * View contract for a fence alarm list: first page, appended pages, stopping the refresh, and
 * enabling or disabling pull loading.
 */
package com.qualatra.gwead.business.serve.elecfence.imp;

import android.os.Bundle;

import com.qualatra.gwead.base.view.BaseImp;
import com.qualatra.gwead.net.beans.elecfence.ElecFenceAlarm;

import java.util.List;

public interface ElecfenceAlarmListImp extends BaseImp {
    void setPullLoadEnable(boolean ifEnable);

    void initArguments(Bundle args);

    void showAlarms(List<ElecFenceAlarm> alarmDatas);

    void appendAlarms(List<ElecFenceAlarm> alarmDatas);

    void stopRefresh();
}
