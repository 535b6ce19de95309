package com.sy.perfermence;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int utils_toast_bg = 0x7f040082;
    }

    public static final class id {
        private id() {
        }

        public static int utvBottomIconView = 0x7f050112;
        public static int utvLeftIconView = 0x7f050113;
        public static int utvRightIconView = 0x7f050114;
        public static int utvTopIconView = 0x7f050115;
    }

    public static final class layout {
        private layout() {
        }

        public static int utils_toast_view = 0x7f06004c;
    }

    public static final class xml {
        private xml() {
        }

        public static int network_config = 0x7f0c0001;
    }
}
