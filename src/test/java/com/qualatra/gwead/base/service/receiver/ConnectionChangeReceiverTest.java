/*
 * Switches Robolectric's active network between none and a connected Wi-Fi network, sending the
 * connectivity broadcast after each switch. It idles the main looper so the receiver and the main
 * screen run, then checks the stored network flag and whether FloatDataMgr holds a no-network
 * float. Login and MainActivity setup come first so that a screen is present to react.
 */
package com.qualatra.gwead.base.service.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.service.beans.FloatItemBean;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInRule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A network change broadcast reaches ConnectionChangeReceiver, which stores the
 * state and posts NetworkStateEvent; the main screen hears it and shows, then drops, its
 * no-network float.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest
{
    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void theMainScreenHearsTheNetworkGoAndComeBack()
    {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the database handle is static: drop the one an earlier test in this JVM opened
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
        CarOwner.logIn(backend, "LGWEF6A50JH000021");
        // The float list starts empty, so any no-network float found later comes from the
        // broadcast.
        FloatDataMgr.getInstance().clearAll();
        // The main screen must exist before the broadcasts, since hearing NetworkStateEvent is how
        // the float gets added and removed.
        Robolectric.buildActivity(MainActivity.class).setup();

        // A null active network is read as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and the posted event before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfigParam.getInstance().isHasNetwork());
        assertTrue(noNetworkFloat());

        // A connected, available Wi-Fi network, which must clear both the flag and the float.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfigParam.getInstance().isHasNetwork());
        assertFalse(noNetworkFloat());
    }

    private static boolean noNetworkFloat()
    {
        // Scans the live float list; any entry of the no-network type counts.
        for (FloatItemBean item : FloatDataMgr.getInstance().getLstData())
        {
            if (item.getFloatType() == FloatDataMgr.TYPE_NO_NETWORK)
            {
                return true;
            }
        }
        return false;
    }
}
