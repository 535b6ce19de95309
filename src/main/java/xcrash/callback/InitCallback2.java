/*
 * Reports whether CrashReporter.init obtained a usable configuration from the server.
 */
package xcrash.callback;

public interface InitCallback2 {
    void onSuccess();

    void onFailure();
}
