package xcrash.o;

import android.app.Activity;
import android.app.Application;

import com.taldalia.sdk.TaldaLiaSDK;

import xcrash.core.ActivityTracker;

/**
 * Starts tracking the current activity, which the screenshot timer captures, beginning with the
 * game activity the SDK already holds (it was resumed before the monitor started).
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
        Activity current = TaldaLiaSDK.getInstance().getContext();
        ActivityTracker.getInstance().register(current != null ? current : application);
    }
}
