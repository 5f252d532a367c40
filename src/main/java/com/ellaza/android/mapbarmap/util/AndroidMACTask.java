/*
 * Runs the MAC-address initialization for AndroidUtil on background threads and reports results to
 * one static MACChangeListener. checkDeviceMac is the entry point, and only its first call does
 * anything. When tableDevice is false it starts mInitMacTask, which reads the MAC straight from
 * the hardware. When tableDevice is true it starts mReaderMacFromDeviceTask, but only if
 * AndroidUtil's current MAC came from the preference cache; that task checks the cached value
 * against the device. Each task is a single static AsyncTask instance, so each can execute at most
 * once per process, and listener callbacks run on its worker thread.
 */
package com.ellaza.android.mapbarmap.util;

import android.content.Context;
import android.os.AsyncTask;

public class AndroidMACTask {
    
    public static interface MACInitedListener {
        void onMacInited(boolean fromCache, String neMac);
    }

    public static interface MACChangeListener {
        void onMACChanged(boolean isChange, String newMAC);
    }

    private static boolean mInit = false;

    private static MACChangeListener mMACChangeListener = null;

    /**
     * Skips the cache and tries the hardware up to 100 times. The listener hears
     * onMACChanged(false, first 12 characters) only when that read succeeded and the MAC, not the
     * IMEI, is the identifier in use.
     */
    private static AsyncTask<Void, Void, Void> mInitMacTask = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
            if (AndroidUtil.initMACdoInBackground()
                    && AndroidUtil.isReaderMac()) {
                if (mMACChangeListener != null) {
                    mMACChangeListener.onMACChanged(false,
                            AndroidUtil.getMACSource());
                }
            }
            return null;
        }
    };

    private static AsyncTask<Void, Void, Void> mReaderMacFromDeviceTask = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
            String deviceMa = AndroidUtil.getMacFromDeviceInBackground();
            // The device value is saved unless the lookup failed while a cached MAC is in use; only
            // a cached MAC that differs from the device one fires onMACChanged(true).
            if (!AndroidUtil.isReaderMac()) {
                // 刷新当前的MAC
                AndroidUtil.saveMacInfo(deviceMa, false);
            } else if (deviceMa != null) {
                // 当前为读取缓存
                if (AndroidUtil.getMAC().equals(deviceMa)) {
                    AndroidUtil.saveMacInfo(deviceMa, false);
                } else {
                    AndroidUtil.saveMacInfo(deviceMa, false);
                    if (mMACChangeListener != null) {
                        mMACChangeListener.onMACChanged(true, deviceMa);
                    }
                }
            }
            return null;
        }
    };

    /**
     * mInit is set before any check, so a later call does nothing even when the first started no
     * task. An example is a tableDevice call made while no cached MAC had been read. The status
     * checks avoid calling execute on an AsyncTask that is running or finished, which AsyncTask
     * rejects with an exception.
     */
    public static void checkDeviceMac(boolean tableDevice, Context context) {
        if (!mInit) {
            mInit = true;
            if (!tableDevice) {
                if (mInitMacTask != null
                        && mInitMacTask.getStatus() != AsyncTask.Status.RUNNING
                        && mInitMacTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mInitMacTask.execute();
                }
            } else {
                if (AndroidUtil.isReaderMACCache() && mReaderMacFromDeviceTask != null
                        && mReaderMacFromDeviceTask.getStatus() != AsyncTask.Status.RUNNING
                        && mReaderMacFromDeviceTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mReaderMacFromDeviceTask.execute();
                }
            }
        }
    }

    /**
     * Only a listener set before a task reaches its callback is notified, and it is called on that
     * task's background thread.
     */
    public static void setMACChangeListener(MACChangeListener macChangeListener) {
        mMACChangeListener = macChangeListener;
    }

}
