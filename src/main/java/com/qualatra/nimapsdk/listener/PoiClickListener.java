/*
 * Callback that reports a selected POI together with an integer layer value.
 */
package com.qualatra.nimapsdk.listener;

import com.qualatra.nimapsdk.bean.NIPoiInfo;

public interface PoiClickListener {
	void onPoiSelected(NIPoiInfo poiInfo,int layer);
}
