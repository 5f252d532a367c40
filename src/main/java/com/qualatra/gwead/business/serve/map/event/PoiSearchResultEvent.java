/*
 * Event tagged EVENT_POI_SEARCH_RESULT that carries a Bundle and an int result type; both are
 * plain fields set after construction, null and 0 until then.
 */
package com.qualatra.gwead.business.serve.map.event;

import android.os.Bundle;

public class PoiSearchResultEvent extends BaseMapEvent {

	private Bundle bundle;
	
	private int searchResultType;
	@Override
	protected void initEventType() {
			eventType=BaseMapEvent.EVENT_POI_SEARCH_RESULT;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public int getSearchResultType() {
		return searchResultType;
	}

	public void setSearchResultType(int searchResultType) {
		this.searchResultType = searchResultType;
	}


}
