// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (an AAR, not available here): keeps the app id,
// the initialised state and the debug settings.
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    public static synchronized String getApplicationId() {
        return applicationId;
    }

    /** Like the real SDK, refuses to start without an application id. */
    public static synchronized void sdkInitialize(Context context) {
        if (applicationId == null || applicationId.isEmpty()) {
            throw new FacebookException("A valid Facebook app id must be set before initializing the SDK");
        }
        initialized = true;
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    /** Back to a fresh process (between tests). */
    public static synchronized void reset() {
        applicationId = null;
        initialized = false;
        debugEnabled = false;
        loggingBehaviors.clear();
        AccessToken.setCurrentAccessToken(null);
    }
}
