// Stand-in for AIHelp's net.aihelp.init.AIHelpSupport (the help-desk SDK is an AAR and its servers can't be
// reached here). init succeeds when app key, domain and app id are all given, and reports through the
// initialised callback on the main thread. show() opens the help-desk page: recorded in shownEntrances and
// started as an activity intent (action ACTION_SHOW, extras entranceId and userId) on the init context.
// The unread count is what the help desk holds for the user (newMessages() adds some); polling reports it.
package net.aihelp.init;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import java.util.ArrayList;
import java.util.List;

public class AIHelpSupport {
    public static final String ACTION_SHOW = "net.aihelp.SHOW";
    public static final List<String> shownEntrances = new ArrayList<>();
    public static UserConfig userConfig;
    public static String pushToken;
    public static PushPlatform pushPlatform;

    private static Context context;
    private static Boolean initResult;
    private static OnAIHelpInitializedCallback initCallback;
    private static OnMessageCountArrivedCallback countCallback;
    private static int unread;

    public static synchronized void init(Context ctx, String appKey, String domain, String appId, String language) {
        context = ctx.getApplicationContext();
        initResult = notEmpty(appKey) && notEmpty(domain) && notEmpty(appId);
        notifyInit();
    }

    public static synchronized void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initCallback = callback;
        notifyInit();
    }

    private static void notifyInit() {
        final OnAIHelpInitializedCallback callback = initCallback;
        final Boolean result = initResult;
        if (callback == null || result == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAIHelpInitialized(result, result ? "" : "init failed: missing app key, domain or app id");
            }
        });
    }

    public static synchronized void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        countCallback = callback;
        report();
    }

    /** Support staff answered: count more unread messages for the current user and report them. */
    public static synchronized void newMessages(int count) {
        unread += count;
        report();
    }

    private static void report() {
        final OnMessageCountArrivedCallback callback = countCallback;
        final int count = unread;
        if (callback == null || !Boolean.TRUE.equals(initResult)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMessageCountArrived(count);
            }
        });
    }

    public static synchronized void show(String entranceId) {
        if (!Boolean.TRUE.equals(initResult)) return;
        shownEntrances.add(entranceId);
        unread = 0;
        Intent intent = new Intent(ACTION_SHOW);
        intent.setPackage(context.getPackageName());
        intent.putExtra("entranceId", entranceId);
        intent.putExtra("userId", userConfig == null ? "" : userConfig.getUserId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static synchronized void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static synchronized void resetUserInfo() {
        userConfig = null;
        unread = 0;
    }

    public static synchronized void setPushTokenAndPlatform(String token, PushPlatform platform) {
        pushToken = token;
        pushPlatform = platform;
    }

    /** Back to a fresh process (between tests). */
    public static synchronized void reset() {
        shownEntrances.clear();
        userConfig = null;
        pushToken = null;
        pushPlatform = null;
        context = null;
        initResult = null;
        initCallback = null;
        countCallback = null;
        unread = 0;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
