/*
 * Single-method callback that receives an int page size through onLoad.
 */
package com.qualatra.gwead.common.ptlRecyclerview;

public interface OnLoadListener {
	public void onLoad(int pageSize);
}
