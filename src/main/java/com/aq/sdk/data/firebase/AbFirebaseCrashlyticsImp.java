package com.aq.sdk.data.firebase;

import android.app.Activity;
import android.content.Context;

import com.aq.sdk.base.utils.DeviceUtil;
import com.aq.sdk.base.utils.LogUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Crash-report keys for Firebase Crashlytics (user, role, device id).
 */
public class AbFirebaseCrashlyticsImp {
    private static final String TAG = AbFirebaseCrashlyticsImp.class.getSimpleName();
    private static AbFirebaseCrashlyticsImp sInstance;
    private FirebaseCrashlytics crashlytics;

    public static AbFirebaseCrashlyticsImp getInstance() {
        if (sInstance == null) {
            sInstance = new AbFirebaseCrashlyticsImp();
        }
        return sInstance;
    }

    public void init(Context context) {
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    public void setIdFa(Activity activity) {
        setCustomKey("uuid", DeviceUtil.getUUID(activity));
    }

    public void setCustomKey(String key, String value) {
        if (crashlytics == null) {
            LogUtil.iT(TAG, "not initialised, dropped " + key);
            return;
        }
        crashlytics.setCustomKey(key, value == null ? "" : value);
        if ("userId".equals(key)) {
            crashlytics.setUserId(value == null ? "" : value);
        }
    }
}
