/*
 * Stand-in for the car maker's back end (see Call): points the app at a running stand-in through the
 * app's own setting, as the app's server switch dialog (SwitchNetDialog) saves it: server environment
 * 7 with the stand-in's address, HTTP port and TCP port. The map data library (NaviDatastore) is
 * pointed at the same stand-in's map data store, and the links that the stand-in hands out carry
 * its address.
 */
package standin;

import android.content.Context;

import com.ellaza.wifiupdate.NaviDatastore;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.common.preferenceHelper.PreferenceKey;

public final class PointApp {

    private PointApp() {
    }

    public static void at(Context context, StandIn standIn) {
        put(context, PreferenceKey.WEY_NET_WR_ADDRESS_KEY, PreferenceKey.WEY_NET_WR_ADDRESS_NAME, StandIn.HOST);
        put(context, PreferenceKey.WEY_NET_WR_HTTP_KEY, PreferenceKey.WEY_NET_WR_HTTP_NAME, String.valueOf(standIn.httpPort()));
        put(context, PreferenceKey.WEY_NET_WR_TCP_KEY, PreferenceKey.WEY_NET_WR_TCP_NAME, String.valueOf(standIn.tcpPort()));
        context.getSharedPreferences(PreferenceKey.WEY_NET_KEY_NAME, Context.MODE_PRIVATE).edit()
                .putInt(PreferenceKey.WEY_NET_NAME, 7).commit();
        // AppContext.onCreate has read the setting before a test could write it: read it again.
        AppContext.netEnv = context.getSharedPreferences(PreferenceKey.WEY_NET_KEY_NAME, Context.MODE_PRIVATE)
                .getInt(PreferenceKey.WEY_NET_NAME, AppContext.netEnv);
        NaviDatastore.setServer(standIn.state().address);
    }

    private static void put(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
