package com.taldalia.sdk.extension;

public final class R {
    private R() {
    }

    /**
     * R.anim
     */
    public static final class anim {
        private anim() {
        }

        public static int lelangf_fade_in = 0x7f010001;

        public static int lelangf_fade_in_1000 = 0x7f010002;

        public static int lelangf_fade_out = 0x7f010003;

        public static int lelangf_fade_out_1000 = 0x7f010004;

        public static int lelangf_refresh = 0x7f010005;

        public static int lelangf_tip = 0x7f010006;

        public static int umcsdk_anim_loading = 0x7f010007;
        public static int authsdk_anim_loading = 0x7f02000a;
    }

    /**
     * R.attr
     */
    public static final class attr {
        private attr() {
        }

        /**
         * corner color of view find
         */
        public static int corner_color = 0x7f030023;

        /**
         * frame color of view find
         */
        public static int frame_color = 0x7f030024;

        /**
         * label text of view find
         */
        public static int label_text = 0x7f020002;

        /**
         * label text color of view find
         */
        public static int label_text_color = 0x7f020003;

        /**
         * label text margin top of view find
         */
        public static int label_text_margin_top = 0x7f020004;

        /**
         * label text size of view find
         */
        public static int label_text_size = 0x7f020005;

        /**
         * laser color of view find
         */
        public static int laser_color = 0x7f020006;

        /**
         * mask color of view find
         */
        public static int mask_color = 0x7f020007;

        /**
         * result color of view find
         */
        public static int result_color = 0x7f020008;

        /**
         * result point color of view find
         */
        public static int result_point_color = 0x7f020009;
    }

    /**
     * R.color
     */
    public static final class color {
        private color() {
        }

        public static int taldalia_transparent_color = 0x7f030023;
        public static int taldalia_whiteBackground = 0x7f030024;
    }

    /**
     * R.mipmap
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f070002;
        public static int ic_launcher_round = 0x7f070005;
    }

    /**
     * R.raw
     */
    public static final class raw {
        private raw() {
        }

        public static int lelangf_beep = 0x7f080000;
    }

    /**
     * R.style
     */
    public static final class style {
        private style() {
        }

        /**
         * lelangf_announcement style
         */
        public static int LeLanGf_AnnouncementStyle = 0x7f0a0002;

        /**
         * lelangf_app theme
         */
        public static int LeLanGf_AppTheme = 0x7f0a0003;

        public static int LeLanGf_LeLanMainStyle = 0x7f0a0004;

        /**
         * lelangf_login web style
         */
        public static int LeLanGf_LoginWebStyle = 0x7f0a0005;

        public static int LeLanGf_WebPayStyle = 0x7f0a0006;

        /**
         * lelangf_loading_progress_dialog
         */
        public static int LeLanGf_loading_progress_dialog = 0x7f0a0007;

        /**
         * lelangf_loading_progress style
         */
        public static int LeLanGf_loading_progress_style = 0x7f0a0008;

        public static int authsdk_dialog = 0x7f0a000b;
        public static int authsdk_loading_dialog = 0x7f0a000c;
    }

    /**
     * R.styleable
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * view find style.<br>
         */
        public static int[] LelanGf_ViewfinderView = {0x7f030023, 0x7f030024, 0x7f020002, 0x7f020003, 0x7f020004,
                0x7f020005, 0x7f020006, 0x7f020007, 0x7f020008, 0x7f020009};

        /**
         * corner color of view find
         */
        public static int LelanGf_ViewfinderView_corner_color = 0;

        /**
         * frame color of view find
         */
        public static int LelanGf_ViewfinderView_frame_color = 1;

        /**
         * label text of view find
         */
        public static int LelanGf_ViewfinderView_label_text = 2;

        /**
         * label text color of view find
         */
        public static int LelanGf_ViewfinderView_label_text_color = 3;

        /**
         * label text margin top of view find
         */
        public static int LelanGf_ViewfinderView_label_text_margin_top = 4;

        /**
         * label text size of view find
         */
        public static int LelanGf_ViewfinderView_label_text_size = 5;

        /**
         * laser color of view find
         */
        public static int LelanGf_ViewfinderView_laser_color = 6;

        /**
         * mask color of view find
         */
        public static int LelanGf_ViewfinderView_mask_color = 7;

        /**
         * result color of view find
         */
        public static int LelanGf_ViewfinderView_result_color = 8;

        /**
         * result point color of view find
         */
        public static int LelanGf_ViewfinderView_result_point_color = 9;
    }

    public static final class drawable {
        private drawable(){}

        public static int taldalia_background_white = 0x7f04006b;
        public static int taldalia_button_background_blue = 0x7f04006c;
        public static int taldalia_button_background_white = 0x7f04006d;
        public static int taldalia_test_button_backgroud_gray = 0x7f04006e;
        public static int taldalia_test_button_backgroud_yellow = 0x7f04006f;

        public static int test_vector = 0x7f040073;
        public static int vector = 0x7f040083;
    }

    public static final class id {
        private id(){}
        public static int dialog_message = 0x7f050058;

        public static int privacy_content = 0x7f0500c1;
        public static int privacy_content_layout = 0x7f0500c2;
        public static int privacy_hint_icon = 0x7f0500c3;
        public static int privacy_title = 0x7f0500c4;
        public static int privacy_title_layout = 0x7f0500c5;
        public static int sy_btn = 0x7f0500fa;
        public static int sy_btn_agree = 0x7f0500fb;
        public static int sy_btn_disagree = 0x7f0500fc;
        public static int sy_btn_protocol = 0x7f0500fd;

        public static int tt_app_name = 0x7f050109;
        public static int tv_agreement_content = 0x7f05010a;
        public static int webid_view = 0x7f05011a;
        public static int wv_protocol_content = 0x7f05011f;
    }

    public static final class layout {
        private layout(){}
        public static int lelangf_activity_webid = 0x7f06001d;

        public static int taldalia_alter_dialog = 0x7f060041;
        public static int taldalia_bytedance_back_btn_layout = 0x7f060042;
        public static int taldalia_privacy_landscape = 0x7f060043;
        public static int taldalia_privacy_landscape_protocol = 0x7f060044;
        public static int taldalia_privacy_portrait = 0x7f060045;
        public static int taldalia_privacy_portrait_protocol = 0x7f060046;
        public static int taldalia_test_privacy_landscape = 0x7f060047;
        public static int taldalia_test_privacy_landscape_protocol = 0x7f060048;
        public static int taldalia_test_privacy_portrait = 0x7f060049;
        public static int taldalia_test_privacy_portrait_protocol = 0x7f06004a;
    }

    /**
     * R.string
     */
    public static final class string {
        private string() {

        }

        /**
         * 应用名称
         */
        public static int app_name = 0x7f090005;
    }

    public static final class xml {
        private xml(){}
        public static int taldalia_plugin_file_paths = 0x7f0c0003;
    }
}
