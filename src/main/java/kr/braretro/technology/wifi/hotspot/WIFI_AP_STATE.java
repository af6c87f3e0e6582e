package kr.braretro.technology.wifi.hotspot;

// Soft access point states, in the order of WifiManager's codes 10 to 14
public enum WIFI_AP_STATE {
    WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
}
