package com.sdk.filedown.x;

public final class R {
    private R() {}

    public static final class drawable {
        public static int downloadback = 2130969122;
        public static int icon_play_press = 2130969145;
        public static int icon_stop_press = 2130969146;
        public static int myseekbar_thumb = 2130969162;
        public static int progress_horizontal = 2130969191;
        public static int security_progress = 2130969193;
        public static int security_progress_bg = 2130969194;
        public static int seekbar_thumb_normal = 2130969195;
        public static int seekbar_thumb_pressed = 2130969196;

        private drawable() {}
    }

    public static final class id {
        public static int pb = 2131034986;
        public static int tv = 2131035109;

        private id() {}
    }

    public static final class layout {
        public static int dialog_download = 2131099902;

        private layout() {}
    }

    public static final class string {
        public static int downLoad_text_check_network = 2131296726;
        public static int downLoad_text_find_in_file = 2131296727;
        public static int downLoad_text_isLoading = 2131296728;
        public static int downLoad_text_later = 2131296729;
        public static int downLoad_text_loading = 2131296730;
        public static int downLoad_text_loading_break = 2131296731;
        public static int downLoad_text_loading_check_restart = 2131296732;
        public static int downLoad_text_loading_error = 2131296733;
        public static int downLoad_text_loading_fail = 2131296734;
        public static int downLoad_text_loading_fail_restart = 2131296735;
        public static int downLoad_text_loading_link_time_out = 2131296736;
        public static int downLoad_text_loading_storage = 2131296737;
        public static int downLoad_text_now = 2131296738;
        public static int downLoad_text_pause = 2131296739;
        public static int downLoad_text_restart_install = 2131296740;

        private string() {}
    }

    public static final class style {
        public static int MyDialog = 2131362012;

        private style() {}
    }

    public static final class xml {
        public static int file_provider = 2131492872;

        private xml() {}
    }
}
