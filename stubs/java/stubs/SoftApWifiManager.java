/*
 * Device stand-in: the soft access point part of WifiManager, for Robolectric. The SDK 35 class has
 * no setWifiApEnabled and no service behind getWifiApState; a device of the app's target switches
 * the access point and reports its state with the codes 10 (disabling) to 14 (failed). The state is
 * held in memory; Wi-Fi on/off and the access point configuration stay Robolectric's own
 * ShadowWifiManager. Registered as the Wi-Fi service in AppRun's setup.
 */
package stubs;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.util.ReflectionHelpers;

public class SoftApWifiManager extends WifiManager {
    private int apState = 11;

    public SoftApWifiManager(Context context) {
        super(context, ReflectionHelpers.createNullProxy(IWifiManager.class), context.getMainLooper());
    }

    // The access point runs with the stored configuration (the app passes null)
    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        apState = enabled ? 13 : 11;
        return true;
    }

    @Override
    public int getWifiApState() {
        return apState;
    }
}
