package xcrash;

/**
 * Told once the remote config has been applied: two empty strings and whether error reports are
 * switched on.
 */
public interface SYMonitorCrashCallBack {
    void crashCallBack(String code, String msg, boolean errorReportEnabled);
}
