package xcrash.core;

import android.content.Context;

/**
 * Logcat capture entry, see LogcatCapture.
 */
public class p {
    private static final p INSTANCE = new p();

    public static p b() {
        return INSTANCE;
    }

    public void a(Context context) {
        LogcatCapture.getInstance().capture(context);
    }
}
