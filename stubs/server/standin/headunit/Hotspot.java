/*
 * Stand-in for the phone's Wi-Fi hotspot, which Robolectric's Wi-Fi manager does not
 * have: a shadow of WifiManager that tells the hotspot's state (WIFI_AP_STATE_ENABLED or
 * WIFI_AP_STATE_DISABLED) as set here. Use it with @Config(shadows = Hotspot.class).
 */
package standin.headunit;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class Hotspot extends ShadowWifiManager {

    private static final int WIFI_AP_STATE_DISABLED = 11;
    private static final int WIFI_AP_STATE_ENABLED = 13;

    private static volatile boolean on;

    /** Turns the phone's hotspot on or off. */
    public static void setOn(boolean enabled) {
        on = enabled;
    }

    /**
     * Gives only enabled or disabled, unlike Android, which also reports enabling, disabling and
     * failed states.
     */
    @Implementation
    protected int getWifiApState() {
        return on ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
    }
}
