package xcrash.core;

import android.content.Context;

/**
 * Error report entry: queues the report in ErrorCache, which uploads it on its timer.
 */
public class b0 {
    private static final b0 INSTANCE = new b0();

    public static b0 a() {
        return INSTANCE;
    }

    /** singularType "10" sends the report to the ANR endpoint. */
    public void b(Context context, String exceptionType, String exceptionName, String message, String singularType) {
        ErrorCache.getInstance().record(context, exceptionName, exceptionType, message, singularType);
    }
}
