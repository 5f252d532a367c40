/*
 * Fills rows of a fence-alarm list through CommonAdapter. The vin is read from the cache once, at
 * construction, and each row is filled only when KernelDataMgr holds a vehicle-custom record for
 * that vin.
 */
package com.qualatra.gwead.business.serve.elecfence.view;

import android.content.Context;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.telecontrol.history.utils.CommonAdapter;
import com.qualatra.gwead.business.telecontrol.history.utils.CommonViewHolder;
import com.qualatra.gwead.net.beans.elecfence.ElecFenceAlarm;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.List;

public class ElecFenceAlarmListAdapter extends CommonAdapter<ElecFenceAlarm> {
    private final KernelDataMgr kernelDataMgr;
    private final String vin;
    public ElecFenceAlarmListAdapter(Context mContext, List<ElecFenceAlarm> mDatas, int mItemLayoutResId) {
        super(mContext, mDatas, mItemLayoutResId);
        kernelDataMgr = new KernelDataMgr(mContext);
        vin = AppContext.getCache("vin");
    }

    @Override
    public void fillAlarmItem(CommonViewHolder viewHolder, ElecFenceAlarm item) {
        // The record is looked up again for every row; when it is null the row's views are left
        // unchanged.
        if(kernelDataMgr.getVehicleCustom(vin) != null){
            String details = "";
            String type = item.getAlarmType();
            // Type "0" gives "进入" and the entry title, and "1" gives "离开" and the exit title. Any
            // other type leaves details empty and does not set the title.
            if("0".equals(type)){
                details = "进入";
                viewHolder.setText(R.id.custom_message_title,"入栏报警");
            }else if("1".equals(type)){
                details = "离开";
                viewHolder.setText(R.id.custom_message_title,"出栏报警");
            }

            // The verb is prefixed to the fence name, e.g. "进入" plus the name of the fence.
            viewHolder.setText(R.id.custom_message_details, details + item.getElecFenceName());
            viewHolder.setText(R.id.custom_message_time, TimeUtils.formatTime(item.getAlarmTime()));
        }
    }
}
