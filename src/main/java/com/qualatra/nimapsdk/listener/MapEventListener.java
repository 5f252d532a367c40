/*
 * Map callbacks; LocationController reports overlay clicks through onPoiClick and delivers each
 * location fix through onPoiLongClick.
 */
package com.qualatra.nimapsdk.listener;

import com.ellaza.map.Overlay;
import com.qualatra.nimapsdk.bean.NIPoiInfo;

public interface MapEventListener {
	
	void onPoiClick(NIPoiInfo poiInfo);
	
	void onPoiLongClick(NIPoiInfo poiInfo);
	
	void onOverlayClick(Overlay overlay);
}
