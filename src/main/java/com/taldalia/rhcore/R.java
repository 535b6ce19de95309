package com.taldalia.rhcore;

public final class R {
    private R() {
    }

    public static final class color {
        public static int taldalia_transparent_color = 2130903075;
        public static int taldalia_whiteBackground = 2130903076;
        
        private color() {
        }
    }
    
    public static final class mipmap {

        public static int ic_launcher = 2131165186;
        public static int ic_launcher_round = 2131165189;
        
        private mipmap() {}
    }

    public static final class style {

        public static int LeLanGf_AppTheme = 2131361795;
        public static int LeLanGf_WebPayStyle = 2131361798;
        public static int LeLanGf_loading_progress_dialog = 2131361799;

        private style() {
        }
    }
    
    public static final class drawable {

        public static int taldalia_background_white = 2130968683;
        public static int taldalia_button_background_blue = 2130968684;
        public static int taldalia_button_background_white = 2130968685;
        public static int taldalia_test_button_backgroud_gray = 2130968686;
        public static int taldalia_test_button_backgroud_yellow = 2130968687;
        public static int test_vector = 2130968691;
        public static int vector = 2130968707;

        private drawable() {
        }
    }
    
    public static final class id {

        public static int dialog_message = 2131034200;
        public static int privacy_content = 2131034305;
        public static int privacy_content_layout = 2131034306;
        public static int privacy_hint_icon = 2131034307;
        public static int privacy_title = 2131034308;
        public static int privacy_title_layout = 2131034309;
        public static int sy_btn = 2131034362;
        public static int sy_btn_agree = 2131034363;
        public static int sy_btn_disagree = 2131034364;
        public static int sy_btn_protocol = 2131034365;
        public static int tt_app_name = 2131034377;
        public static int tv_agreement_content = 2131034378;
        public static int webid_view = 2131034394;
        public static int wv_protocol_content = 2131034399;

        private id() {
        }
    }
    
    public static final class layout {

        public static int lelangf_activity_webid = 2131099677;
        public static int taldalia_alter_dialog = 2131099713;
        public static int taldalia_bytedance_back_btn_layout = 2131099714;
        public static int taldalia_privacy_landscape = 2131099715;
        public static int taldalia_privacy_landscape_protocol = 2131099716;
        public static int taldalia_privacy_portrait = 2131099717;
        public static int taldalia_privacy_portrait_protocol = 2131099718;
        public static int taldalia_test_privacy_landscape = 2131099719;
        public static int taldalia_test_privacy_landscape_protocol = 2131099720;
        public static int taldalia_test_privacy_portrait = 2131099721;
        public static int taldalia_test_privacy_portrait_protocol = 2131099722;

        private layout() {
        }
    }

    public static final class string {

        public static int app_name = 2131296261;

        private string() {
        }
    }
    
    public static final class xml {

        public static int taldalia_plugin_file_paths = 2131492867;

        private xml() {
        }
    }
    
}
