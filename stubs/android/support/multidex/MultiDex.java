// Stand-in for the Android support library's MultiDex (an AAR, not a plain jar): on this host all
// classes are on one class path, so install only records that it was called.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static volatile boolean installed;

    private MultiDex() {
    }

    public static void install(Context context) {
        installed = true;
    }
}
