// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerLib (an AAR, and its servers can't be reached here).
// Keeps the settings it is given and records every logged event (name, values, customer user id at the
// time) in events, so that a run can read what AppsFlyer got. start() answers like the SDK: an error when
// init() was not called with the same dev key, else success. The AppsFlyer id is made once per install
// and kept in SharedPreferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    public static class Event {
        public final String name;
        public final Map<String, Object> values;
        public final String customerUserId;

        Event(String name, Map<String, Object> values, String customerUserId) {
            this.name = name;
            this.values = values;
            this.customerUserId = customerUserId;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    private static AppsFlyerLib instance;

    public final List<Event> events = new ArrayList<>();
    private String devKey;
    private boolean started;
    private String customerUserId;
    private String hostPrefix;
    private String host;
    private boolean collectAndroidId;
    private int minTimeBetweenSessions;
    private boolean debugLog;
    private AFLogger.LogLevel logLevel = AFLogger.LogLevel.INFO;
    private AppsFlyerConversionListener conversionListener;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /** Back to a fresh process (between tests). */
    public static synchronized void reset() {
        instance = null;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (this.devKey == null || !this.devKey.equals(devKey)) {
            if (listener != null) listener.onError(41, "No dev key");
            return;
        }
        started = true;
        if (listener != null) listener.onSuccess();
    }

    public boolean isStarted() { return started; }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        synchronized (events) {
            events.add(new Event(eventName, eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues), customerUserId));
        }
    }

    public void setCustomerUserId(String id) { this.customerUserId = id; }
    public void setLogLevel(AFLogger.LogLevel level) { this.logLevel = level; }
    public void setDebugLog(boolean debug) { this.debugLog = debug; }
    public boolean isDebugLog() { return debugLog; }
    public void setCollectAndroidID(boolean collect) { this.collectAndroidId = collect; }
    public void setMinTimeBetweenSessions(int seconds) { this.minTimeBetweenSessions = seconds; }

    public void setHost(String hostPrefix, String hostName) {
        this.hostPrefix = hostPrefix;
        this.host = hostName;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = sp.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            sp.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }
}
