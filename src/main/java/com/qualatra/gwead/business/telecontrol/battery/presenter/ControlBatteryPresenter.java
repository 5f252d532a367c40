/*
 * Keeps the context and battery-control fragment given at construction. Because
 * ControlBatteryListener declares nothing, the class adds no behaviour of its own.
 */
package com.qualatra.gwead.business.telecontrol.battery.presenter;

import android.content.Context;

import com.qualatra.gwead.business.telecontrol.battery.listener.ControlBatteryListener;
import com.qualatra.gwead.business.telecontrol.battery.view.ControlBatteryFragment;

/**
 * 电池管理界面Presenter
 */
public class ControlBatteryPresenter implements ControlBatteryListener {
    private Context context;
    private ControlBatteryFragment fragment;

    public ControlBatteryPresenter(Context context, ControlBatteryFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

}
