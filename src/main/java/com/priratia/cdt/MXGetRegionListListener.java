/*
 * Callback pair that reports either the fetched car region info or a failure code with a message.
 */
package com.priratia.cdt;

import com.priratia.cdt.model.MXCarRegionInfo;

/**
 * 获取城市列表的接口回调
 */

public interface MXGetRegionListListener {
    void onMXGetRegionListSuccess(MXCarRegionInfo carRegionInfo);
    void onMXGetRegionListFail(int code, String info);
}
