/*
 * Search callbacks for one POI's detail, a result list with an index array and a state, and a
 * dismissal.
 */
package com.qualatra.nimapsdk.listener;

import com.qualatra.nimapsdk.bean.NIPoiInfo;

import java.util.List;

public interface PoiSearchListener2 {
	
	void onPoiDetail(NIPoiInfo poiInfo);
	
	void onPoiListResult(List<NIPoiInfo> poilist,int[] idx,int state);
	
	void onPoiDismissed(NIPoiInfo poiInfo);
}
