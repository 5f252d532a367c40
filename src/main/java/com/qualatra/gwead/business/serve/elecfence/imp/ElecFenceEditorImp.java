/*
 * View contract for the fence editor screen on top of BaseImp: map centering, point-of-interest
 * display at an optional zoom, drawing a fence with a radius, and a checkAppVersion hook.
 */
package com.qualatra.gwead.business.serve.elecfence.imp;

import com.qualatra.gwead.base.view.BaseImp;
import com.qualatra.gwead.net.beans.elecfence.ElecfenceBean;
import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;

public interface ElecFenceEditorImp extends BaseImp {
    void showMapCenter(NIGeoPoint point);

    void setPoiCenterHint(String locHint);

    void setPoiMapCenter(NIGeoPoint point);

    void showFence(ElecfenceBean bean, Boolean cleanSrcRes, int radius);

    void showFenceOnMap(Boolean cleanSrcRes, NIGeoPoint poiInfo, ElecfenceBean fence);

    void showPoi(NIPoiInfo poiInfo);

    void showPoiAt(NIPoiInfo poiInfo, int zoomLevel);

    void checkAppVersion();


}
