/*
 * Loads the taldalia.properties asset and passes its app_name, channel and aid values to
 * ExternalData's static setters. getInstance creates the singleton lazily and without locking.
 */
package com.taldalia.sdk.utils;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.ExternalData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetsUtils {
    private static AssetsUtils instance;

    public static AssetsUtils getInstance() {
        if (instance == null) {
            instance = new AssetsUtils();
        }
        return instance;
    }

    public void getFromAssets(Context context) {
        Properties props = new Properties();
        try {
            TaldaLiaLog.d("AssetsUtils getFromAssets");
            // If the asset is missing, open throws an IOException; the error is logged and none of
            // the three values is set.
            InputStream in = context.getAssets().open("taldalia.properties");
            try {
                props.load(in);
            } finally {
                in.close();
            }
            // A key absent from the file is passed on as null; only aid has a fallback.
            ExternalData.setTouTiaoAppName(props.getProperty("app_name"));
            ExternalData.setTouTiaoChannel(props.getProperty("channel"));
            String aid = props.getProperty("aid");
            if (aid == null){
                TaldaLiaLog.e("AssetsUtils getFromAssets aid == null ");
                // A missing aid is replaced by the string "0", so it parses to 0.
                aid = "0";
            }
            // A missing aid falls back to 0. A non-numeric aid throws NumberFormatException: it is
            // logged like a read failure and aid keeps its default, 0.
            ExternalData.setTouTiaoAid(Integer.parseInt(aid));


            TaldaLiaLog.d("AssetsUtils aid="+aid);

        } catch (IOException | NumberFormatException e) {
            TaldaLiaLog.e("AssetsUtils getFromAssets e="+e);
            e.printStackTrace();
        }
    }
}
