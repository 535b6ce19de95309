package xcrash.o;

import android.content.Context;

import xcrash.core.DeviceInfo;

/**
 * App facts for the crash capture's init parameters.
 */
public class d {
    /** The app's version name, "" when unknown. */
    public static String g(Context context) {
        String name = DeviceInfo.getVersionName(context);
        return name == null ? "" : name;
    }
}
