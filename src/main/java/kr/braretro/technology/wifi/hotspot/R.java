package kr.braretro.technology.wifi.hotspot;

public final class R {

    public static final class array {
        public static final int wifi_ap_security = 2130968576;
        public static final int wifi_ap_security2 = 2130968577;
    }

    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034115;
        public static final int padding_large = 2131034114;
        public static final int padding_medium = 2131034113;
        public static final int padding_small = 2131034112;
    }

    public static final class drawable {
        public static final int ic_action_search = 2130837504;
        public static final int ic_launcher = 2130837505;
    }

    public static final class id {
        public static final int fields = 2131230730;
        public static final int hint = 2131230732;
        public static final int info = 2131230726;
        public static final int password = 2131230731;
        public static final int password_edit = 2131230723;
        public static final int password_show = 2131230725;
        public static final int password_view = 2131230722;
        public static final int password_view_info = 2131230724;
        public static final int security = 2131230729;
        public static final int show_password = 2131230733;
        public static final int ssid = 2131230728;
        public static final int type = 2131230727;
        public static final int username_edit = 2131230721;
        public static final int username_view = 2131230720;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int alert_dialog_text_entry = 2130903041;
        public static final int wifi_ap_dialog = 2130903042;
    }

    public static final class string {
        public static final int alert_dialog_cancel = 2131099659;
        public static final int alert_dialog_hide = 2131099657;
        public static final int alert_dialog_ok = 2131099655;
        public static final int alert_dialog_password = 2131099652;
        public static final int alert_dialog_password_info = 2131099653;
        public static final int alert_dialog_password_show = 2131099654;
        public static final int alert_dialog_save = 2131099656;
        public static final int alert_dialog_something = 2131099658;
        public static final int alert_dialog_text_entry = 2131099650;
        public static final int alert_dialog_username = 2131099651;
        public static final int app_name = 2131099648;
        public static final int bssid_label = 2131099823;
        public static final int config_list_label = 2131099837;
        public static final int credentials_password_too_short = 2131099662;
        public static final int default_password = 2131099661;
        public static final int default_ssid = 2131099660;
        public static final int disableNetwork = 2131099811;
        public static final int disconnect = 2131099813;
        public static final int enableNetwork = 2131099812;
        public static final int getConfiguredNetworks = 2131099814;
        public static final int getConnectionInfo = 2131099815;
        public static final int hidden_ssid_label = 2131099825;
        public static final int ipaddr_label = 2131099826;
        public static final int link_speed_label = 2131099829;
        public static final int macaddr_label = 2131099827;
        public static final int network_state_label = 2131099820;
        public static final int networkid_label = 2131099828;
        public static final int please_select_phase2 = 2131099721;
        public static final int rssi_label = 2131099822;
        public static final int scan_list_label = 2131099830;
        public static final int ssid_label = 2131099824;
        public static final int supplicant_state_label = 2131099821;
        public static final int testing_wifi_info = 2131099810;
        public static final int title_activity_main = 2131099649;
        public static final int wifi_access_points = 2131099684;
        public static final int wifi_add_network = 2131099683;
        public static final int wifi_advanced_ip_address_title = 2131099770;
        public static final int wifi_advanced_mac_address_title = 2131099769;
        public static final int wifi_advanced_settings_label = 2131099771;
        public static final int wifi_advanced_titlebar = 2131099765;
        public static final int wifi_and_mobile_skipped_message = 2131099763;
        public static final int wifi_api_test = 2131099816;
        public static final int wifi_cancel = 2131099759;
        public static final int wifi_config_info = 2131099836;
        public static final int wifi_connect = 2131099753;
        public static final int wifi_connect_failed_message = 2131099764;
        public static final int wifi_disabled_generic = 2131099732;
        public static final int wifi_disabled_network_failure = 2131099733;
        public static final int wifi_disabled_password_failure = 2131099734;
        public static final int wifi_dns1 = 2131099778;
        public static final int wifi_dns1_hint = 2131099779;
        public static final int wifi_dns2 = 2131099780;
        public static final int wifi_dns2_hint = 2131099781;
        public static final int wifi_dont_skip = 2131099761;
        public static final int wifi_eap_anonymous = 2131099725;
        public static final int wifi_eap_ca_cert = 2131099722;
        public static final int wifi_eap_identity = 2131099724;
        public static final int wifi_eap_method = 2131099720;
        public static final int wifi_eap_user_cert = 2131099723;
        public static final int wifi_empty_list_wifi_off = 2131099694;
        public static final int wifi_empty_list_wifi_on = 2131099695;
        public static final int wifi_error = 2131099672;
        public static final int wifi_fail_to_scan = 2131099674;
        public static final int wifi_failed_connect_message = 2131099754;
        public static final int wifi_failed_forget_message = 2131099756;
        public static final int wifi_failed_save_message = 2131099758;
        public static final int wifi_forget = 2131099755;
        public static final int wifi_gateway = 2131099782;
        public static final int wifi_gateway_hint = 2131099783;
        public static final int wifi_in_airplane_mode = 2131099673;
        public static final int wifi_ip_address = 2131099718;
        public static final int wifi_ip_address_hint = 2131099719;
        public static final int wifi_ip_settings = 2131099728;
        public static final int wifi_ip_settings_invalid_dns = 2131099776;
        public static final int wifi_ip_settings_invalid_gateway = 2131099775;
        public static final int wifi_ip_settings_invalid_ip_address = 2131099774;
        public static final int wifi_ip_settings_invalid_network_prefix_length = 2131099777;
        public static final int wifi_ip_settings_menu_cancel = 2131099773;
        public static final int wifi_ip_settings_menu_save = 2131099772;
        public static final int wifi_menu_advanced = 2131099690;
        public static final int wifi_menu_connect = 2131099691;
        public static final int wifi_menu_forget = 2131099692;
        public static final int wifi_menu_modify = 2131099693;
        public static final int wifi_menu_more_options = 2131099686;
        public static final int wifi_menu_p2p = 2131099688;
        public static final int wifi_menu_scan = 2131099689;
        public static final int wifi_menu_wps_pbc = 2131099685;
        public static final int wifi_menu_wps_pin = 2131099687;
        public static final int wifi_more = 2131099697;
        public static final int wifi_network_prefix_length = 2131099784;
        public static final int wifi_network_prefix_length_hint = 2131099785;
        public static final int wifi_not_in_range = 2131099735;
        public static final int wifi_notify_open_networks = 2131099675;
        public static final int wifi_notify_open_networks_summary = 2131099676;
        public static final int wifi_other_network = 2131099696;
        public static final int wifi_p2p_cancel_connect_message = 2131099800;
        public static final int wifi_p2p_cancel_connect_title = 2131099799;
        public static final int wifi_p2p_delete_group_message = 2131099801;
        public static final int wifi_p2p_device_info = 2131099787;
        public static final int wifi_p2p_disconnect_message = 2131099797;
        public static final int wifi_p2p_disconnect_multiple_message = 2131099798;
        public static final int wifi_p2p_disconnect_title = 2131099796;
        public static final int wifi_p2p_failed_connect_message = 2131099794;
        public static final int wifi_p2p_failed_rename_message = 2131099795;
        public static final int wifi_p2p_menu_rename = 2131099791;
        public static final int wifi_p2p_menu_search = 2131099789;
        public static final int wifi_p2p_menu_searching = 2131099790;
        public static final int wifi_p2p_peer_devices = 2131099792;
        public static final int wifi_p2p_persist_network = 2131099788;
        public static final int wifi_p2p_remembered_groups = 2131099793;
        public static final int wifi_p2p_settings_title = 2131099786;
        public static final int wifi_password = 2131099726;
        public static final int wifi_poor_network_detection = 2131099677;
        public static final int wifi_poor_network_detection_summary = 2131099678;
        public static final int wifi_quick_toggle_summary = 2131099664;
        public static final int wifi_quick_toggle_title = 2131099663;
        public static final int wifi_remembered = 2131099731;
        public static final int wifi_required_info_text = 2131099699;
        public static final int wifi_save = 2131099757;
        public static final int wifi_secured_first_item = 2131099738;
        public static final int wifi_secured_second_item = 2131099739;
        public static final int wifi_security = 2131099714;
        public static final int wifi_security_eap = 2131099752;
        public static final int wifi_security_none = 2131099746;
        public static final int wifi_security_psk_generic = 2131099751;
        public static final int wifi_security_short_eap = 2131099745;
        public static final int wifi_security_short_psk_generic = 2131099744;
        public static final int wifi_security_short_wep = 2131099740;
        public static final int wifi_security_short_wpa = 2131099741;
        public static final int wifi_security_short_wpa2 = 2131099742;
        public static final int wifi_security_short_wpa_wpa2 = 2131099743;
        public static final int wifi_security_wep = 2131099747;
        public static final int wifi_security_wpa = 2131099748;
        public static final int wifi_security_wpa2 = 2131099749;
        public static final int wifi_security_wpa_wpa2 = 2131099750;
        public static final int wifi_setting_frequency_band_error = 2131099768;
        public static final int wifi_setting_frequency_band_summary = 2131099767;
        public static final int wifi_setting_frequency_band_title = 2131099766;
        public static final int wifi_setting_sleep_policy_error = 2131099680;
        public static final int wifi_setting_sleep_policy_title = 2131099679;
        public static final int wifi_settings = 2131099665;
        public static final int wifi_settings_category = 2131099666;
        public static final int wifi_settings_summary = 2131099668;
        public static final int wifi_settings_title = 2131099667;
        public static final int wifi_setup_wizard_title = 2131099669;
        public static final int wifi_setup_wps = 2131099698;
        public static final int wifi_show_advanced = 2131099700;
        public static final int wifi_show_password = 2131099727;
        public static final int wifi_signal = 2131099715;
        public static final int wifi_skip_anyway = 2131099760;
        public static final int wifi_skipped_message = 2131099762;
        public static final int wifi_speed = 2131099717;
        public static final int wifi_ssid = 2131099713;
        public static final int wifi_starting = 2131099670;
        public static final int wifi_state_disabled = 2131099832;
        public static final int wifi_state_disabling = 2131099831;
        public static final int wifi_state_enabled = 2131099834;
        public static final int wifi_state_enabling = 2131099833;
        public static final int wifi_state_label = 2131099819;
        public static final int wifi_state_unknown = 2131099835;
        public static final int wifi_status = 2131099716;
        public static final int wifi_status_test = 2131099817;
        public static final int wifi_stopping = 2131099671;
        public static final int wifi_suspend_optimizations = 2131099681;
        public static final int wifi_suspend_optimizations_summary = 2131099682;
        public static final int wifi_tether_checkbox_text = 2131099802;
        public static final int wifi_tether_configure_ap_text = 2131099807;
        public static final int wifi_tether_configure_ssid_default = 2131099809;
        public static final int wifi_tether_configure_subtext = 2131099808;
        public static final int wifi_tether_enabled_subtext = 2131099805;
        public static final int wifi_tether_failed_subtext = 2131099806;
        public static final int wifi_tether_starting = 2131099803;
        public static final int wifi_tether_stopping = 2131099804;
        public static final int wifi_unchanged = 2131099729;
        public static final int wifi_unspecified = 2131099730;
        public static final int wifi_update = 2131099818;
        public static final int wifi_wps_available_first_item = 2131099736;
        public static final int wifi_wps_available_second_item = 2131099737;
        public static final int wifi_wps_complete = 2131099705;
        public static final int wifi_wps_connected = 2131099706;
        public static final int wifi_wps_failed_auth = 2131099711;
        public static final int wifi_wps_failed_generic = 2131099708;
        public static final int wifi_wps_failed_overlap = 2131099712;
        public static final int wifi_wps_failed_tkip = 2131099710;
        public static final int wifi_wps_failed_wep = 2131099709;
        public static final int wifi_wps_in_progress = 2131099707;
        public static final int wifi_wps_onstart_pbc = 2131099703;
        public static final int wifi_wps_onstart_pin = 2131099704;
        public static final int wifi_wps_setup_msg = 2131099702;
        public static final int wifi_wps_setup_title = 2131099701;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
