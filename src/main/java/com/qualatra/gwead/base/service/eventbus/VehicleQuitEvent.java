/*
 * Announces that users were removed from a vehicle, under EVENT_VEHICLE_QUIT, and carries an
 * ownership-state code.
 */
package com.qualatra.gwead.base.service.eventbus;

/**
 * 车辆所有人下用户被全部删除
 *
 */

public class VehicleQuitEvent extends BaseEvent{

	@Override
	protected void initEventType() {
		eventType = EVENT_VEHICLE_QUIT;
	}

	/**
	 * 0:无效数字
	 * 1：owner ship>车主没车的（车主只剩管理用户）：车辆未绑定
	 * 2：所有用户没车的（所有用户没车）：无车用户
	 * 3：车主有车的（其名下用户都未开通任何服务）：车辆未开通
	 */
	private int ownerShip = 0;

	/**
	 * An unset ownership value reads 0, which the field comment lists as invalid.
	 */
	public int getOwnerShip() {
		return ownerShip;
	}

	public void setOwnerShip(int ownerShip) {
		this.ownerShip = ownerShip;
	}
}
