package xcrash.callback;

/**
 * Told when a crash is being handled, after the crash log has been written.
 */
public interface CrashHandleCallback {
    void onCrashHandleStart();
}
