package com.google.android.gms.appindexing;

public final class R {

    public static final class attr {
        public static final int buttonSize = 2130903097;
        public static final int circleCrop = 2130903104;
        public static final int colorScheme = 2130903118;
        public static final int imageAspectRatio = 2130903163;
        public static final int imageAspectRatioAdjust = 2130903164;
        public static final int scopeUris = 2130903208;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034150;
        public static final int common_google_signin_btn_text_dark_default = 2131034151;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034152;
        public static final int common_google_signin_btn_text_dark_focused = 2131034153;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034154;
        public static final int common_google_signin_btn_text_light = 2131034155;
        public static final int common_google_signin_btn_text_light_default = 2131034156;
        public static final int common_google_signin_btn_text_light_disabled = 2131034157;
        public static final int common_google_signin_btn_text_light_focused = 2131034158;
        public static final int common_google_signin_btn_text_light_pressed = 2131034159;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165273;
        public static final int common_google_signin_btn_icon_dark = 2131165274;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165275;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165276;
        public static final int common_google_signin_btn_icon_light = 2131165279;
        public static final int common_google_signin_btn_icon_light_focused = 2131165280;
        public static final int common_google_signin_btn_icon_light_normal = 2131165281;
        public static final int common_google_signin_btn_text_dark = 2131165283;
        public static final int common_google_signin_btn_text_dark_focused = 2131165284;
        public static final int common_google_signin_btn_text_dark_normal = 2131165285;
        public static final int common_google_signin_btn_text_light = 2131165288;
        public static final int common_google_signin_btn_text_light_focused = 2131165289;
        public static final int common_google_signin_btn_text_light_normal = 2131165290;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131230887;
        public static final int adjust_width = 2131230888;
        public static final int auto = 2131230892;
        public static final int dark = 2131230909;
        public static final int icon_only = 2131230924;
        public static final int light = 2131230937;
        public static final int none = 2131230964;
        public static final int normal = 2131230965;
        public static final int standard = 2131231016;
        public static final int wide = 2131231057;
        public static final int wrap_content = 2131231061;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296259;

        private integer() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131558433;
        public static final int common_google_play_services_enable_text = 2131558434;
        public static final int common_google_play_services_enable_title = 2131558435;
        public static final int common_google_play_services_install_button = 2131558436;
        public static final int common_google_play_services_install_title = 2131558438;
        public static final int common_google_play_services_notification_ticker = 2131558440;
        public static final int common_google_play_services_unknown_issue = 2131558441;
        public static final int common_google_play_services_unsupported_text = 2131558442;
        public static final int common_google_play_services_update_button = 2131558443;
        public static final int common_google_play_services_update_text = 2131558444;
        public static final int common_google_play_services_update_title = 2131558445;
        public static final int common_google_play_services_updating_text = 2131558446;
        public static final int common_google_play_services_wear_update_text = 2131558447;
        public static final int common_open_on_phone = 2131558448;
        public static final int common_signin_button_text = 2131558449;
        public static final int common_signin_button_text_long = 2131558450;

        private string() {
        }
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = new int[]{2130903104, 2130903163, 2130903164};
        public static final int[] SignInButton = new int[]{2130903097, 2130903118, 2130903208};

        private styleable() {
        }
    }

    private R() {
    }
}
