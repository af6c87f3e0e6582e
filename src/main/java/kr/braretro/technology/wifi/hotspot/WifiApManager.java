package kr.braretro.technology.wifi.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reaches the soft access point methods of WifiManager, which the SDK hides, by reflection. A
 * method the device does not have counts as a failed call.
 */
public class WifiApManager {
    private final WifiManager mWifiManager;

    public WifiApManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private Object invoke(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = mWifiManager.getClass().getMethod(name, types);
        return method.invoke(mWifiManager, args);
    }

    // The access point settings; an empty configuration when the device has none stored
    public WifiConfiguration getWifiApConfiguration() {
        try {
            WifiConfiguration config = (WifiConfiguration) invoke("getWifiApConfiguration", new Class<?>[0]);
            if (config != null) return config;
        } catch (Exception e) {
            Log.d("WifiApManager", e.toString());
        }
        return new WifiConfiguration();
    }

    public boolean setWifiApConfiguration(WifiConfiguration config) {
        try {
            return (Boolean) invoke("setWifiApConfiguration", new Class<?>[]{WifiConfiguration.class}, config);
        } catch (Exception e) {
            Log.d("WifiApManager", e.toString());
            return false;
        }
    }

    public WIFI_AP_STATE getWifiApState() {
        try {
            int state = (Integer) invoke("getWifiApState", new Class<?>[0]);
            // Newer devices number the states from 10
            if (state >= 10) state -= 10;
            return WIFI_AP_STATE.values()[state];
        } catch (Exception e) {
            Log.d("WifiApManager", e.toString());
            return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
    }

    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    // Wi-Fi is switched off before the access point is switched on
    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        try {
            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            if (enabled) mWifiManager.setWifiEnabled(false);
            return (Boolean) method.invoke(mWifiManager, config, enabled);
        } catch (Exception e) {
            Log.d("WifiApManager", e.toString());
            return false;
        }
    }

    public boolean getWifiState() {
        return mWifiManager.isWifiEnabled();
    }

    public boolean setWifiEnabled(boolean enabled) {
        return mWifiManager.setWifiEnabled(enabled);
    }
}
