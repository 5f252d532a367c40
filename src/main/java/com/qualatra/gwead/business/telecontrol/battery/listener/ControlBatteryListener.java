/*
 * Empty interface implemented by the battery management presenter, declaring no callbacks.
 */
package com.qualatra.gwead.business.telecontrol.battery.listener;

public interface ControlBatteryListener {
}
