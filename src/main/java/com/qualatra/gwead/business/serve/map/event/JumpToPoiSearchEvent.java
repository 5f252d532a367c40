/*
 * Event tagged EVENT_JUMP_TO_POI_SEARCH that carries an optional Bundle and a search type; the
 * type is an unchecked int whose default 0 equals SEARCH_TYPE_0.
 */
package com.qualatra.gwead.business.serve.map.event;

import android.os.Bundle;

public class JumpToPoiSearchEvent extends BaseMapEvent {


	public static final int	SEARCH_TYPE_0=0;
	public static final int	SEARCH_TYPE_1=1;
	public static final int	SEARCH_TYPE_2=2;
	
	private int searchType;
	
	 private Bundle bundle;
	 
	@Override
	protected void initEventType() {
		this.eventType=BaseMapEvent.EVENT_JUMP_TO_POI_SEARCH;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}


}
