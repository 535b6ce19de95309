// Stand-in for the TikTok Business SDK's com.tiktok.TikTokBusinessSdk (an AAR, and TikTok's servers can't
// be reached here). Keeps the configuration and records every tracked event in events, so that a run can
// read what TikTok got. Like the real SDK it refuses to start without an app id and TikTok app id, and it
// holds events tracked before startTrack() until tracking starts.
package com.tiktok;

import android.app.Application;

import com.tiktok.appevents.base.TTBaseEvent;

import java.util.ArrayList;
import java.util.List;

public class TikTokBusinessSdk {
    public enum LogLevel {
        NONE, INFO, WARN, DEBUG
    }

    public static class TTConfig {
        final Application application;
        String appId;
        String ttAppId;
        boolean autoIapTrack;
        boolean debugMode;
        LogLevel logLevel = LogLevel.INFO;

        public TTConfig(Application application) {
            this.application = application;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig enableAutoIapTrack() {
            this.autoIapTrack = true;
            return this;
        }

        public TTConfig openDebugMode() {
            this.debugMode = true;
            return this;
        }

        public TTConfig setLogLevel(LogLevel level) {
            this.logLevel = level;
            return this;
        }
    }

    public static final List<TTBaseEvent> events = new ArrayList<>();
    private static final List<TTBaseEvent> pending = new ArrayList<>();
    private static TTConfig config;
    private static boolean tracking;

    public static synchronized void initializeSdk(TTConfig ttConfig) {
        if (ttConfig.appId == null || ttConfig.appId.isEmpty() || ttConfig.ttAppId == null || ttConfig.ttAppId.isEmpty()) {
            throw new IllegalArgumentException("app id and TikTok app id must be set");
        }
        config = ttConfig;
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }

    public static synchronized void startTrack() {
        if (config == null) return;
        tracking = true;
        events.addAll(pending);
        pending.clear();
    }

    public static synchronized void trackTTEvent(TTBaseEvent event) {
        if (config == null) return;
        if (tracking) {
            events.add(event);
        } else {
            pending.add(event);
        }
    }

    /** Back to a fresh process (between tests). */
    public static synchronized void reset() {
        events.clear();
        pending.clear();
        config = null;
        tracking = false;
    }
}
