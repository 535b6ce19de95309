package com.taldalia.push;

// 生成该类模拟R文件，读取布局文件id 等
public final class R {
    private R(){
    }

    public static final class layout{
        public static int lelangf_activity_webid=2131099677;
        private layout(){
        }
    }

    public static final class id{
        public static int webid_view=2131034394;
        private id(){
        }
    }
}
