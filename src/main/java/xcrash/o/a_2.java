package xcrash.o;

import android.app.Application;

import xcrash.core.ActivityTracker;

/**
 * Starts tracking the current activity, which the screenshot timer captures.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private boolean registered;

    public static a_2 b() {
        return INSTANCE;
    }

    public synchronized void b(Application application) {
        if (registered) return;
        registered = true;
        ActivityTracker.getInstance().register(application);
    }
}
