/*
 * Contract for screens that can show a network-interruption dialog and apply a TSP framework
 * identified by the docker string.
 */
package com.qualatra.gwead.base.view;

public interface BaseImp {
	
	//网络中断
	public void showNetStopDialog();
	
	public void applyTspFramework(String docker);
}
