// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig. serverValues
// stands for what the Remote Config server holds for this app; fetchAndActivate copies them into the active
// values, which getBoolean reads (false for a key never set, like the real one).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public static final Map<String, String> serverValues = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Back to a fresh process (between tests). */
    public static synchronized void reset() {
        instance = null;
        serverValues.clear();
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        boolean changed = !active.equals(serverValues);
        active.clear();
        active.putAll(serverValues);
        source.setResult(changed);
        return source.getTask();
    }

    public boolean getBoolean(String key) {
        String value = active.get(key);
        return value != null && ("true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value));
    }
}
