package com.taldalia.tool;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static int NoBackgroundDialog = 0x7f0a0009;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f090005;
    }

    public static final class id {
        private id() {
        }

        public static int sytool_preview_image = 0x7f050104;
        public static int sytool_crop_overlay = 0x7f050103;
        public static int sytool_btn_edit = 0x7f050101;
        public static int sytool_btn_ok = 0x7f050102;
        public static int sytool_btn_cancel = 0x7f050100;
    }

    public static final class layout {
        private layout() {
        }

        public static int sytool_activity_image_preview = 0x7f06004b;
    }

    public static final class xml {
        private xml() {
        }

        public static int taldalia_tool_file_paths = 0x7f0c0004;
    }
}
