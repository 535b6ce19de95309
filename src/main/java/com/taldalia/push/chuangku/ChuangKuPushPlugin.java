package com.taldalia.push.chuangku;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.push.IPushPlugin;
import com.taldalia.push.PushCore;
import com.taldalia.push.log.TaldaLiaLog;

/**
 * Chuangku's push channel: the cloud messaging token that ChuangkuSDK receives is handed to PushCore.
 */
public class ChuangKuPushPlugin implements IPushPlugin {
    public static final String CHANNEL = "chuangku";

    public static void onRegisterCloudMessaging(String token) {
        TaldaLiaLog.d("ChuangKuPushPlugin token: " + token);
        PushCore.getInstance().onGetToken(token, CHANNEL);
    }

    public void init(Activity activity) {
        TaldaLiaLog.d("ChuangKuPushPlugin init");
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
