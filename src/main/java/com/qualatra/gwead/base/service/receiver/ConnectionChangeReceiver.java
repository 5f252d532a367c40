/*
 * Reduces the active network to a connected or disconnected flag. The flag is stored in
 * AppConfigParam, saveSettings is called, and a NetworkStateEvent is posted on the default
 * EventBus. Only a connected Wi-Fi or mobile network counts as connected. No active network, a
 * network that is not connected, or any other network type all report false.
 */
package com.qualatra.gwead.base.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.eventbus.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case is
        // treated as offline.
        if(activeNetInfo != null)
        {
            if(activeNetInfo.isConnected())
            {
                if((activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE))
                {
                    updateNetworkState(context, true);
                }
                else
                {
                    updateNetworkState(context, false);
                }
            }
            else
            {
                updateNetworkState(context, false);
            }
        }
        else
        {
            updateNetworkState(context, false);
        }
    }

    private void updateNetworkState(Context context, boolean isConnected)
    {
        AppConfigParam config = AppConfigParam.getInstance();
        // The flag is saved before the event is posted, so subscribers that read AppConfigParam on
        // the event already see the new value.
        config.setHasNetwork(isConnected);
        config.saveSettings(context);

        NetworkStateEvent e = new NetworkStateEvent();
        e.setIsNetworkConnected(isConnected);
        EventBus.getDefault().post(e);
    }
}
