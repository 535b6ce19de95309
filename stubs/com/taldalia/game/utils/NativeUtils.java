// Stand-in for the native signing library behind com.taldalia.game.utils.NativeUtils (a .so that
// can't be had). Plain stand-in: the sign is the lowercase hex MD5 of data + key, so the server
// stand-in can rebuild and check it. The keys are passed through as the callers give them.
package com.taldalia.game.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class NativeUtils {
    public static String getSign(Context context, String data, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((String.valueOf(data) + String.valueOf(key)).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
