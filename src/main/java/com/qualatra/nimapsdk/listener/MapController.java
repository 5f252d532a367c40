/*
 * Lifecycle contract for a map host: show, hide and destroy calls, plus access to its map view.
 */
package com.qualatra.nimapsdk.listener;

import com.qualatra.nimapsdk.view.NIMapView;

public interface MapController {
	void onShow();
	void onHide();
	void onDestroy();
	NIMapView getMapView();
}
