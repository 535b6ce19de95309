package com.global.dev;

public final class R {
    private R() {}

    public static final class color {
        public static int fswy_transparent = 2130968683;
        public static int staticSplashScreenBackgroundColor = 2130903077;

        private color() {}
    }

    public static final class drawable {
        public static int splash = 2130968688;

        private drawable() {}
    }

    public static final class id {
        public static int unitySurfaceView = 2131034381;

        private id() {}
    }

    public static final class string {
        public static int FreeformWindowOrientation_landscape = 2131296256;
        public static int FreeformWindowOrientation_portrait = 2131296257;
        public static int FreeformWindowSize_maximize = 2131296258;
        public static int FreeformWindowSize_phone = 2131296259;
        public static int FreeformWindowSize_tablet = 2131296260;

        private string() {}
    }

    public static final class style {
        public static int BaseUnityTheme = 2131361792;
        public static int FswyTransparent = 2131361793;
        public static int UnityThemeSelector = 2131361802;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 2131492864;
        public static int provider_file = 2131492866;

        private xml() {}
    }
}
