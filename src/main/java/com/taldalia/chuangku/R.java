package com.taldalia.chuangku;

public final class R
{
    public static final class attr
    {
        /** 自定义属性 */ 
        public static int drawerArrowStyleCHK = 2130837514;

        private attr()
        {
        }
    }


    public static final class string
    {
        /** default app_name */  
        public static int app_name = 2131296261;

        private string()
        {
        }
    }

    private R()
    {
    }
}
