package com.taldalia.module_oaid;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The MSA certificate's settings: the certificate server (setting OAID_CERT_URL of the channel
 * config) and the certificate cached from it.
 */
public class ConfigUtils {
    private static final String SP_NAME = "oaid_config";
    private static final String KEY_CERT = "cert";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The cached certificate, "" when there is none. */
    public static String getCacheCertificate(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_CERT, "");
    }

    static void saveCertificate(Context context, String cert) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CERT, cert).apply();
    }

    static String getCertUrl(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("taldalia_channel_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties.getProperty("OAID_CERT_URL", "");
    }
}
