package com.fendavel.tools;

public final class R {
	private R(){

	}
    public static final class anim {
        private anim() {}

		public static int authsdk_anim_loading = 2130837514;
		public static int lelangf_fade_in = 2130771969;
        public static int lelangf_fade_in_1000 = 2130771970;
        public static int lelangf_fade_out = 2130771971;
        public static int lelangf_fade_out_1000 = 2130771972;
        public static int lelangf_refresh = 2130771973;
        public static int lelangf_tip = 2130771974;
		public static int umcsdk_anim_loading = 2130771975;

    }

    public static final class attr {
		public static int corner_color = 2130903075;
		public static int frame_color = 2130903076;
		public static int label_text = 2130837506;
		public static int label_text_color = 2130837507;
		public static int label_text_margin_top = 2130837508;
		public static int label_text_size = 2130837509;
		public static int laser_color = 2130837510;
		public static int mask_color = 2130837511;
		public static int result_color = 2130837512;
		public static int result_point_color = 2130837513;

        private attr() {}
    }

    public static final class color {
        private color() {}

		public static int taldalia_transparent_color = 2130903075;
		public static int taldalia_whiteBackground = 2130903076;
    }
	public static final class mipmap {
		private mipmap() {}

		public static int ic_launcher = 2131165186;
		public static int ic_launcher_round = 2131165189;
	}

    public static final class drawable {
        private drawable() {}
        
         public static int taldalia_background_white = 2130968683;
         public static int taldalia_button_background_blue = 2130968684;
         public static int taldalia_button_background_white = 2130968685;
         public static int taldalia_test_button_backgroud_gray = 2130968686;
         public static int taldalia_test_button_backgroud_yellow = 2130968687;
         public static int test_vector = 2130968691;
         public static int vector = 2130968707;
		
	}
	
    public static final class id {
        private id() {}
        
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
    }

    public static final class layout {
        private layout() {}
        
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
    }

    public static final class string {
        private string() {}
        
         public static int app_name = 2131296261;
    }

    public static final class style {
        private style() {}
        
         public static int LeLanGf_AnnouncementStyle = 2131361794;
         public static int LeLanGf_AppTheme = 2131361795;
         public static int LeLanGf_LeLanMainStyle = 2131361796;
         public static int LeLanGf_LoginWebStyle = 2131361797;
         public static int LeLanGf_WebPayStyle = 2131361798;
         public static int LeLanGf_loading_progress_dialog = 2131361799;
         public static int LeLanGf_loading_progress_style = 2131361800;
		public static int authsdk_dialog = 2131361803;
		public static int authsdk_loading_dialog = 2131361804;

    }

    public static final class raw {
        public static int lelangf_beep = 2131230720;
        private raw() {}
    }
    public static final class styleable {
        private styleable() {}
        
        public static int[] LelanGf_ViewfinderView={2130903075,2130903076,2130837506,2130837507,2130837508,2130837509,2130837510,2130837511,2130837512,2130837513};
         public static int LelanGf_ViewfinderView_corner_color = 0;
         public static int LelanGf_ViewfinderView_frame_color = 1;
         public static int LelanGf_ViewfinderView_label_text = 2;
         public static int LelanGf_ViewfinderView_label_text_color = 3;
         public static int LelanGf_ViewfinderView_label_text_margin_top = 4;
         public static int LelanGf_ViewfinderView_label_text_size = 5;
         public static int LelanGf_ViewfinderView_laser_color = 6;
         public static int LelanGf_ViewfinderView_mask_color = 7;
         public static int LelanGf_ViewfinderView_result_color = 8;
         public static int LelanGf_ViewfinderView_result_point_color = 9;
    }

    public static final class xml {
        private xml() {}
        
         public static int taldalia_plugin_file_paths = 2131492867;
    }
}
