// Stand-in for the native crash capture library's callback type (xcrash.e; the library ships as an
// AAR with .so files that can't be had). Called with the log file path and the emergency text.
package xcrash;

public interface e {
    void a(String logPath, String emergency);
}
