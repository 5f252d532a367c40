/*
 * Callbacks for choosing a POI, choosing a bare geographic point, or clearing the choice.
 */
package com.qualatra.nimapsdk.listener;

import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;

public interface PoiSelectionListener {
	void onPoiChosen(NIPoiInfo poiInfo);
	void onPointChosen(NIGeoPoint point);
	void onPoiCleared();
}
