/*
 * A single shared holder of route settings, created lazily by the first getInstance call.
 */
package com.qualatra.nimapsdk.bean;

/**
 * 地图的路线规划设置：是否使用实时路况，以及算路规则。
 */
public class NIMapState {

	private static NIMapState instance;

	/** 是否使用实时路况（TMC） */
	private boolean active = false;
	/** 算路规则，0 为推荐路线 */
	private int level = 0;

	private NIMapState() {
	}

	/**
	 * Synchronizing the method makes two threads that race on the first call receive the same
	 * instance.
	 */
	public static synchronized NIMapState getInstance() {
		if (instance == null) {
			instance = new NIMapState();
		}
		return instance;
	}

	public boolean isActive() {
		return active;
	}

	public int getLevel() {
		return level;
	}
}
